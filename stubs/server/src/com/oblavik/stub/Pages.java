/*
 * Part of the backend stand-in: the placeholder pictures behind every image address and the
 * plain H5 pages (help, agreement, about, rules, share, the find list's guide...) the app opens in
 * its web views, each with its title from "pageTitles" and its text from "pages".
 */
package com.oblavik.stub;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import javax.imageio.ImageIO;

final class Pages {

    private Pages() {
    }

    static void register(StubServer s) {
        s.route("/img/*", call -> {
            call.contentType = "image/png";
            return placeholder(call.path);
        });
        s.route("/h5/*", call -> {
            call.contentType = "text/html; charset=utf-8";
            String name = call.path.substring("/h5/".length());
            String title = s.data.getAsJsonObject("pageTitles").get(name).getAsString();
            return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                    + title + "</h1><p>" + s.data.getAsJsonObject("pages").get(name).getAsString() + "</p></body></html>";
        });
    }

    /** A solid square whose colour follows the picture's name, so different pictures differ. */
    static byte[] placeholder(String name) throws Exception {
        BufferedImage img = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.5f, 0.9f));
        g.fillRect(0, 0, 120, 120);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
