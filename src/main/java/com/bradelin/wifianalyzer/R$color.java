package com.bradelin.wifianalyzer;

/**
 * Declares no members, so it offers no color resource fields.
 */
public final class R$color {
}
