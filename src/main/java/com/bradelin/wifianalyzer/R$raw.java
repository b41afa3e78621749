package com.bradelin.wifianalyzer;

/**
 * Declares no members, so it offers no raw resource fields.
 */
public final class R$raw {
}
