package android.support.v7;

/**
 * Model definition for a subscription purchase.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into JSON. </p>
 *
 */
public final class aq extends com.google.api.client.json.GenericJson {

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key("product_sku")
  private String productSku;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key("subscription_token")
  private String subscriptionToken;

  /**
   * @param productSku productSku or {@code null} for none
   */
  public aq setProductSku(String productSku) {
    // Written under product_sku, the name given in @Key.
    this.productSku = productSku;
    return this;
  }

  /**
   * @param subscriptionToken subscriptionToken or {@code null} for none
   */
  public aq setSubscriptionToken(String subscriptionToken) {
    // Written under subscription_token. Both fields may be null.
    this.subscriptionToken = subscriptionToken;
    return this;
  }

  @Override
  public aq set(String fieldName, Object value) {
    // super.set returns this instance, so the cast holds for chaining.
    return (aq) super.set(fieldName, value);
  }

  @Override
  public aq clone() {
    return (aq) super.clone();
  }

}
