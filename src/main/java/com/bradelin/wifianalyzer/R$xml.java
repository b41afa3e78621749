package com.bradelin.wifianalyzer;

/**
 * Declares no members, so it offers no xml resource fields.
 */
public final class R$xml {
}
