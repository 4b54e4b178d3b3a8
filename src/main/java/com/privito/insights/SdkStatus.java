package com.privito.insights;

public enum SdkStatus {
    ACTIVE,
    SUSPENDED
}
