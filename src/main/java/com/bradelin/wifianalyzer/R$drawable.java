package com.bradelin.wifianalyzer;

/**
 * Declares no members, so it offers no drawable resource fields.
 */
public final class R$drawable {
}
