package com.bradelin.wifianalyzer;

/**
 * Declares no members, so it offers no mipmap resource fields.
 */
public final class R$mipmap {
}
