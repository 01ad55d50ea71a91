/*
 * Declares a package-private class with no fields or behavior.
 */
package com.oblavik.app.utils;

 class EmptyHolder {
    EmptyHolder() {
    }
}
