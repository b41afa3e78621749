package com.bradelin.wifianalyzer;

/**
 * Declares no members, so it offers no style resource fields.
 */
public final class R$style {
}
