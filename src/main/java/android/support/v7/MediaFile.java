package android.support.v7;

import java.math.BigInteger;

/**
 * Plain holder for one media file entry. Every field starts as null and stays null until its
 * setter is called, so readers must handle null. Only value, type, width and height have getters;
 * the other fields are visible only through toString.
 */
public class MediaFile {
    /**
     * ファイル名
     */
    private String value;

    /**
     * ID要素
     */
    private String id;

    /**
     * 配信要素
     */
    private String delivery;

    /**
     * メディアファイルのMIMEタイプ
     */
    private String type;

    /**
     * ビットレート
     */
    private BigInteger bitrate;

    /**
     * ファイルの幅
     */
    private BigInteger width;

    /**
     * ファイルの高さ
     */
    private BigInteger height;

    /**
     * 動画プレイヤーを拡張、縮小するかどうか
     */
    private Boolean scalable;

    /**
     * スケーリング中にアスペクト比を維持するかどうか
     */
    private Boolean maintainAspectRatio;
    
    /**
     * APIフレームワーク
     */
    private String apiFramework;

    /**
     * ファイル名を取得します。
     *
     * @return ファイル名
     */
    public String getValue() {
        return value;
    }

    /**
     * ファイル名を設定します。
     *
     * @param value ファイル名
     */
    public void setValue(final String value) {
        this.value = value;
    }

    /**
     * ID要素を設定します。
     *
     * @param id ID要素
     */
    public void setId(final String id) {
        this.id = id;
    }

    /**
     * 配信要素を設定します。
     *
     * @param delivery 配信要素
     */
    public void setDelivery(final String delivery) {
        this.delivery = delivery;
    }

    /**
     * MIME形式を取得します。
     *
     * @return MIME形式
     */
    public String getType() {
        return type;
    }

    /**
     * MIME形式を設定します。
     *
     * @param type MIME形式
     */
    public void setType(final String type) {
        this.type = type;
    }

    /**
     * ビットレートを設定します。
     *
     * @param bitrate ビットレート
     */
    public void setBitrate(final BigInteger bitrate) {
        // BigInteger has no upper bound, so large values are kept without overflow.
        this.bitrate = bitrate;
    }

    /**
     * ファイルの幅を取得します。
     * 設定されていない場合はnullを返却します。
     *
     * @return ファイルの幅
     */
    public BigInteger getWidth() {
        // Returns null when no width was set; check before calling intValue or compareTo.
        return width;
    }

    /**
     * ファイルの幅を設定します。
     *
     * @param width ファイルの幅
     */
    public void setWidth(final BigInteger width) {
        this.width = width;
    }

    /**
     * ファイルの高さを取得します。
     * 設定されていない場合はnullを返却します。
     *
     * @return ファイルの高さ
     */
    public BigInteger getHeight() {
        // Returns null when no height was set, just like getWidth.
        return height;
    }

    /**
     * ファイルの高さを設定します。
     *
     * @param height ファイルの高さ
     */
    public void setHeight(final BigInteger height) {
        this.height = height;
    }

    /**
     * 動画プレイヤーを拡張、縮小するかどうかを設定します。
     *
     * @param scalable true : 拡張、縮小する。 false : 拡張、縮小しない。
     */
    public void setScalable(final Boolean scalable) {
        // Boxed Boolean, so null means "not specified" and is distinct from false.
        this.scalable = scalable;
    }

    /**
     * スケーリング中にアスペクト比を維持するかどうかを設定します。
     *
     * @param maintainAspectRatio true : アスペクト比を維持する。 false : アスペクト比を維持しない。
     */
    public void setMaintainAspectRatio(final Boolean maintainAspectRatio) {
        this.maintainAspectRatio = maintainAspectRatio;
    }

    /**
     * APIフレームワークを設定します。
     *
     * @param apiFramework APIフレームワーク
     */
    public void setApiFramework(final String apiFramework) {
        this.apiFramework = apiFramework;
    }

    /**
     * String concatenation prints unset fields as "null" instead of throwing.
     */
    @Override
    public String toString() {
        return "MediaFile [value=" + value + ", id=" + id + ", delivery=" + delivery
                + ", type=" + type + ", bitrate=" + bitrate +
                ", width=" + width + ", height=" + height + ", scalable="
                + scalable + ", maintainAspectRatio=" + maintainAspectRatio + ", apiFramework=" + apiFramework + "]";
    }

}
