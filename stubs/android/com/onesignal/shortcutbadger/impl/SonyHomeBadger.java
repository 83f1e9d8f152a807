// Stand-in for the push SDK's Sony launcher badger: here only a parameter type.
package com.onesignal.shortcutbadger.impl;

public class SonyHomeBadger {
}
