/*
 * Declares a serializable type that has no fields or methods of its own.
 */
package com.oblavik.app.bean;

import java.io.Serializable;

public class PkHis implements Serializable {
}
