package com.privito.insights;

/**
 * What a scheduled delivery to {@link PrivitoService} is for. The codes key the alarms and the
 * pending table's rows, so each is distinct.
 */
public enum ReferrerSource {
    START(1),
    UPLOAD_EVENTS(2),
    UPLOAD_INSTALLS(3),
    WIFI_PENDING(10),
    WIFI_COOLDOWN(11),
    WIFI_RETRY(12);

    private final int code;

    ReferrerSource(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public String getName() {
        return name();
    }

    public static ReferrerSource fromCode(int code) {
        for (ReferrerSource source : values()) {
            if (source.code == code) return source;
        }
        return null;
    }
}
