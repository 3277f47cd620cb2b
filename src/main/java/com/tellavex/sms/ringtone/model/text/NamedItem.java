/*
 * Makes toString return describe(), so each subclass defines its display text in one method.
 */
package com.tellavex.sms.ringtone.model.text;

import androidx.annotation.NonNull;

public abstract class NamedItem {

    public abstract String describe();

    @NonNull
    @Override
    public String toString() {
        return describe();
    }
}
