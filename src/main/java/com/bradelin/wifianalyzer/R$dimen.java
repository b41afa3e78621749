package com.bradelin.wifianalyzer;

/**
 * Declares no members, so it offers no dimen resource fields.
 */
public final class R$dimen {
}
