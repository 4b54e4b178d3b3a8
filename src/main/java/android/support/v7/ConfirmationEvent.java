package android.support.v7;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds details about an analytics event by the user. Use {@link Builder} to create instances of this class.
 */
public class ConfirmationEvent {

    private String category = null;
    private String action = null;
    private String label = null;

    private Map<Parameter, String> parameters = null;

    /**
     * A mandatory name that describes this analytics event.
     */
    public enum EventType {

        /**
         * Each constant supplies a category, an action and a name. The name becomes the event
         * label and always equals the constructor argument.
         */
        PREVIEW("preview") {
            @Override
            public String getCategory() {
                return "interaction";
            }

            @Override
            public String getAction() {
                return "press";
            }

            @Override
            public String getEventName() {
                return "preview";
            }
        },
        RESTORE("restore") {
            @Override
            public String getCategory() {
                return "interaction";
            }

            @Override
            public String getAction() {
                return "press";
            }

            @Override
            public String getEventName() {
                return "restore";
            }
        },
        DELETE("delete") {
            @Override
            public String getCategory() {
                return "interaction";
            }

            @Override
            public String getAction() {
                return "press";
            }

            @Override
            public String getEventName() {
                return "delete";
            }
        },
        /**
         * Sharing events use the action "social" rather than "press".
         */
        SHARE_FILE("shareFile") {
            @Override
            public String getCategory() {
                return "interaction";
            }

            @Override
            public String getAction() {
                return "social";
            }

            @Override
            public String getEventName() {
                return "shareFile";
            }
        },
        SHARE_APP("shareApp") {
            @Override
            public String getCategory() {
                return "interaction";
            }

            @Override
            public String getAction() {
                return "social";
            }

            @Override
            public String getEventName() {
                return "shareApp";
            }
        },
        /**
         * Analytics attaches a price and currency to this event, and to PURCHASE, when the SKU is
         * one it knows.
         */
        OPEN_PAYMENT_PAGE("openPaymentPage") {
            @Override
            public String getCategory() {
                return "conversions";
            }

            @Override
            public String getAction() {
                return "press";
            }

            @Override
            public String getEventName() {
                return "openPaymentPage";
            }
        },
        INITIATED_CHECKOUT("initiatedCheckout") {
            @Override
            public String getCategory() {
                return "conversions";
            }

            @Override
            public String getAction() {
                return "press";
            }

            @Override
            public String getEventName() {
                return "initiatedCheckout";
            }
        },
        /**
         * This is the only "payment" action. Analytics reports the previous screen for this label
         * when at least two screens are recorded.
         */
        PURCHASE("purchase") {
            @Override
            public String getCategory() {
                return "conversions";
            }

            @Override
            public String getAction() {
                return "payment";
            }

            @Override
            public String getEventName() {
                return "purchase";
            }
        },
        RATE_CONFIRMATION("rateConfirmation") {
            @Override
            public String getCategory() {
                return "interaction";
            }

            @Override
            public String getAction() {
                return "press";
            }

            @Override
            public String getEventName() {
                return "rateConfirmation";
            }
        },
        /**
         * Uses the action "read" rather than "press".
         */
        GUIDE_PROGRESS("guideProgress") {
            @Override
            public String getCategory() {
                return "interaction";
            }

            @Override
            public String getAction() {
                return "read";
            }

            @Override
            public String getEventName() {
                return "guideProgress";
            }
        },
        SYNC_NOW("syncNow") {
            @Override
            public String getCategory() {
                return "interaction";
            }

            @Override
            public String getAction() {
                return "press";
            }

            @Override
            public String getEventName() {
                return "syncNow";
            }
        },
        LAUNCH("launch") {
            @Override
            public String getCategory() {
                return "interaction";
            }

            // The action repeats the event name, as it does for INTERSTITIAL.
            @Override
            public String getAction() {
                return "launch";
            }

            @Override
            public String getEventName() {
                return "launch";
            }
        },
        INTERSTITIAL("interstitial") {
            @Override
            public String getCategory() {
                return "interaction";
            }

            @Override
            public String getAction() {
                return "interstitial";
            }

            @Override
            public String getEventName() {
                return "interstitial";
            }
        };

        /**
         * For every constant in this enum, this equals getEventName().
         */
        private String value;

        EventType(String value) {
            this.value = value;
        }

        /**
         * The analytics category this event belongs to.
         *
         * @return the category for this event.
         */
        public abstract String getCategory();

        /**
         * The event action.
         *
         * @return the action for this event.
         */
        public abstract String getAction();

        /**
         * The event name.
         *
         * @return the name of this event.
         */
        public abstract String getEventName();
    }

    /**
     * The parameter name that tracking parameters will use.
     */
    public enum Parameter {

        /**
         * Represents the method by which an operation was triggered.
         */
        METHOD("method") {
            // Analytics fills this from setMethod() only when it is absent and the stored method
            // is non-empty.
            @Override
            public String getName() {
                return "method";
            }

            @Override
            public boolean isNumeric() {
                return false;
            }
        },

        /**
         * Represents the context of the event.
         */
        EVENT_CONTEXT("eventContext") {
            @Override
            public String getName() {
                return "eventContext";
            }

            @Override
            public boolean isNumeric() {
                return false;
            }
        },

        /**
         * Represents if an operation was successful.
         */
        SUCCESS("success") {
            @Override
            public String getName() {
                return "success";
            }

            @Override
            public boolean isNumeric() {
                return false;
            }
        },

        /**
         * For example, USD in case of purchases.
         */
        CURRENCY("currency") {
            @Override
            public String getName() {
                return "currency";
            }

            @Override
            public boolean isNumeric() {
                return false;
            }
        },

        /**
         * The price, for example in USD for a purchase.
         */
        PRICE("price") {
            @Override
            public String getName() {
                return "price";
            }

            // Sent as text because isNumeric is false. Analytics overwrites it for known SKUs on
            // purchase and payment-page events.
            @Override
            public boolean isNumeric() {
                return false;
            }
        },

        /**
         * The SKU of a purchased item.
         */
        SKU("sku") {
            @Override
            public String getName() {
                return "sku";
            }

            @Override
            public boolean isNumeric() {
                return false;
            }
        },

        /**
         * Represents the screen that the event happened on.
         */
        SCREEN_NAME("screenName") {
            @Override
            public String getName() {
                return "screenName";
            }

            @Override
            public boolean isNumeric() {
                return false;
            }
        },

        /**
         * Represents the user type.
         */
        USER_TYPE("userType") {
            @Override
            public String getName() {
                return "userType";
            }

            @Override
            public boolean isNumeric() {
                return false;
            }
        },

        /**
         * Represents the current language of the application.
         */
        USER_LANG("userLang") {
            @Override
            public String getName() {
                return "userLang";
            }

            @Override
            public boolean isNumeric() {
                return false;
            }
        },

        /**
         * Represents the user's ID.
         */
        USER_ID("userID") {
            @Override
            public String getName() {
                return "userID";
            }

            @Override
            public boolean isNumeric() {
                return false;
            }
        },

        /**
         * Represents if a user is authenticated.
         */
        USER_AUTH("userAuth") {
            @Override
            public String getName() {
                return "userAuth";
            }

            @Override
            public boolean isNumeric() {
                return false;
            }
        },

        /**
         * Is the cloud used in this action.
         * Possible values: 0, 1
         */
        CLOUD("cloud") {
            @Override
            public String getName() {
                return "cloud";
            }

            // Analytics fills "1" or "0" from the cloud preference when the caller has not set it.
            @Override
            public boolean isNumeric() {
                return false;
            }
        },
        /**
         * String representation of 1st split group.
         */
        SPLIT_GROUP_1("splitGroup1") {
            // Analytics always overwrites split groups, even values set by the caller. At most
            // five are sent.
            @Override
            public String getName() {
                return "splitGroup1";
            }

            @Override
            public boolean isNumeric() {
                return false;
            }
        },

        /**
         * String representation of 2nd split group.
         */
        SPLIT_GROUP_2("splitGroup2") {
            @Override
            public String getName() {
                return "splitGroup2";
            }

            @Override
            public boolean isNumeric() {
                return false;
            }
        },

        /**
         * String representation of 3rd split group.
         */
        SPLIT_GROUP_3("splitGroup3") {
            @Override
            public String getName() {
                return "splitGroup3";
            }

            @Override
            public boolean isNumeric() {
                return false;
            }
        },

        /**
         * String representation of 4th split group.
         */
        SPLIT_GROUP_4("splitGroup4") {
            @Override
            public String getName() {
                return "splitGroup4";
            }

            @Override
            public boolean isNumeric() {
                return false;
            }
        },

        /**
         * String representation of 5th split group.
         */
        SPLIT_GROUP_5("splitGroup5") {
            @Override
            public String getName() {
                return "splitGroup5";
            }

            @Override
            public boolean isNumeric() {
                return false;
            }
        },

        /**
         * Represents the hash of the apk.
         */
        APK_HASH("apkHash") {
            @Override
            public String getName() {
                return "apkHash";
            }

            @Override
            public boolean isNumeric() {
                return false;
            }
        },

        /**
         * Represents the details of the interstitial being shown.
         */
        INTERSTITIAL_DETAILS("interstitialDetails") {
            @Override
            public String getName() {
                return "interstitialDetails";
            }

            @Override
            public boolean isNumeric() {
                return false;
            }
        },

        /**
         * Represents the total number of files.
         */
        FILES_QUANTITY_TOTAL("filesQuantityTotal") {
            @Override
            public String getName() {
                return "filesQuantityTotal";
            }

            // Numeric parameters are sent as metrics. The Amazon integration drops any value that
            // does not parse as a double.
            @Override
            public boolean isNumeric() {
                return true;
            }
        },

        /**
         * Represents the number of files.
         */
        FILES_QUANTITY("filesQuantity") {
            @Override
            public String getName() {
                return "filesQuantity";
            }

            @Override
            public boolean isNumeric() {
                return true;
            }
        },

        /**
         * Represents the size of the data set that was processed with the execution of this event.
         */
        SIZE("size") {
            @Override
            public String getName() {
                return "size";
            }

            @Override
            public boolean isNumeric() {
                return true;
            }
        };

        /**
         * For every constant in this enum, this equals getName(), which integrations use as the
         * key.
         */
        private String value;

        Parameter(String value) {
            this.value = value;
        }

        /**
         * Gets the name that this parameter will appear as.
         *
         * @return the name of the parameter.
         */
        public abstract String getName();

        /**
         * Is this parameter a numeric value or text?
         *
         * @return whether this parameter is numeric.
         */
        public abstract boolean isNumeric();
    }

    /**
     * The map is stored by reference, so later changes through the builder or getParameters() show
     * up in this event.
     */
    private ConfirmationEvent(String category, String action, String label, Map<Parameter, String> parameters) {
        this.category = category;
        this.action = action;
        this.label = label;
        this.parameters = parameters;
    }

    /**
     * @return the label
     */
    public String getLabel() {
        // The label is the event type's getEventName(), for example "purchase".
        return label;
    }

    /**
     * Returns the live map, which Analytics.track() fills in place. Tracking the same event again
     * keeps the defaults already added.
     */
    public Map<Parameter, String> getParameters() {
        return parameters;
    }

    /**
     * Contains utils for building a ConfirmationEvent instance.
     */
    public static class Builder {

        private EventType eventType = null;
        private Map<Parameter, String> parameters = null;

        /**
         * Constructs a new builder of {@link ConfirmationEvent} instances.
         *
         * @param eventType name describing the event. Must not be null.
         */
        public Builder(EventType eventType) {
            if (eventType == null) {
                throw new IllegalArgumentException("Event type must not be null.");
            }

            this.eventType = eventType;
            // One value per parameter. A later addParameter with the same key replaces the earlier
            // value, and iteration order is unspecified.
            this.parameters = new HashMap<Parameter, String>();
        }

        /**
         * Adds a tracking a parameter with this event.
         *
         * @param parameter the parameter name.
         * @param value     the value of that parameter.
         * @return this for further customization.
         */
        public Builder addParameter(Parameter parameter, String value) {
            // Put all required parameters along with their respective values.
            this.parameters.put(parameter, value);

            return this;
        }

        /**
         * Constructs a ConfirmationEvent.
         *
         * @return a valid instance of {@link ConfirmationEvent}.
         */
        public ConfirmationEvent build() {
            // Every build() shares this builder's single map, so events built from one builder see
            // each other's parameters.
            ConfirmationEvent confirmationEvent =
                    new ConfirmationEvent(eventType.getCategory(), eventType.getAction(), eventType.getEventName(), parameters);

            return confirmationEvent;
        }
    }

}
