package android.support.v7;

/**
 * Model definition for PurchaseInfo.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the endpoint.
 * </p>
 *
 */
@SuppressWarnings("javadoc")
public final class PurchaseInfo extends com.google.api.client.json.GenericJson {

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key("product_sku")
  private java.lang.String productSku;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key("subscription_token")
  private java.lang.String subscriptionToken;

  /**
   * @param productSku productSku or {@code null} for none
   */
  public PurchaseInfo setProductSku(java.lang.String productSku) {
    // Setters return this for chaining; null leaves the key out of the JSON, so an unset SKU or
    // token is omitted rather than sent as null.
    this.productSku = productSku;
    return this;
  }

  /**
   * @param subscriptionToken subscriptionToken or {@code null} for none
   */
  public PurchaseInfo setSubscriptionToken(java.lang.String subscriptionToken) {
    this.subscriptionToken = subscriptionToken;
    return this;
  }

  /**
   * Covariant override lets set(name, value) chain with the typed setters.
   */
  @Override
  public PurchaseInfo set(String fieldName, Object value) {
    return (PurchaseInfo) super.set(fieldName, value);
  }

  @Override
  public PurchaseInfo clone() {
    return (PurchaseInfo) super.clone();
  }

}
