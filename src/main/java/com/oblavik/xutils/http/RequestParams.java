package com.oblavik.xutils.http;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Body parameters of a request, in the order they were added. Once a file is added the body is
 * sent as multipart/form-data, otherwise as application/x-www-form-urlencoded.
 */
public class RequestParams {
    private final List<Part> parts = new ArrayList<Part>();

    public RequestParams() {
    }

    public void addBodyParameter(String name, String value) {
        parts.add(new Part(name, value, null));
    }

    public void addBodyParameter(String name, File file) {
        parts.add(new Part(name, null, file));
    }

    public List<Part> getParts() {
        return Collections.unmodifiableList(parts);
    }

    public boolean hasFile() {
        for (Part part : parts) {
            if (part.file != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * One body parameter: a text value, or a file when file is non-null.
     */
    public static final class Part {
        public final String name;
        public final String value;
        public final File file;

        Part(String name, String value, File file) {
            this.name = name;
            this.value = value;
            this.file = file;
        }
    }
}
