package com.bradelin.wifianalyzer;

/**
 * Declares no members, so it offers no bool resource fields.
 */
public final class R$bool {
}
