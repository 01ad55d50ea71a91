/*
 * Empty package-private class that declares no members.
 */
package com.oblavik.app.config;

class ConfigMarker {
}
