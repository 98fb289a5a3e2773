// Stand-in for xUtils 2 (not served by any registry): only the members this app calls.
package com.lidroid.xutils.http;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/** The parameters of a request, in the order they were added: Strings and Files. */
public class RequestParams {
    /**
     * Every multipart body in this stub uses this one fixed boundary, whereas xUtils 2 builds its
     * multipart bodies with a MultipartEntity that generates a random boundary for each entity.
     */
    private static final String BOUNDARY = "----xutils-standin-boundary";

    private final List<String> names = new ArrayList<String>();
    private final List<Object> values = new ArrayList<Object>();

    /** addBodyParameter(String, String). */
    public void d(String name, String value) {
        names.add(name);
        values.add(value);
    }

    public void addBodyParameter(String name, File file) {
        names.add(name);
        values.add(file);
    }

    /** The String parameters as name=value&amp;... (UTF-8 URL-encoded); a null value is sent empty. */
    public String encoded() throws IOException {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < names.size(); i++) {
            if (values.get(i) instanceof File) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            String value = values.get(i) == null ? "" : (String) values.get(i);
            sb.append(URLEncoder.encode(names.get(i), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
        }
        return sb.toString();
    }

    /** Writes the POST body: multipart/form-data when a File is present, otherwise a UTF-8 form. */
    public void writeBody(HttpURLConnection conn) throws IOException {
        conn.setDoOutput(true);
        if (!hasFile()) {
            writeForm(conn);
            return;
        }
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
        OutputStream out = conn.getOutputStream();
        try {
            for (int i = 0; i < names.size(); i++) {
                Object value = values.get(i);
                out.write(("--" + BOUNDARY + "\r\n").getBytes("UTF-8"));
                if (value instanceof File) {
                    File file = (File) value;
                    out.write(("Content-Disposition: form-data; name=\"" + names.get(i) + "\"; filename=\""
                            + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                    InputStream in = new FileInputStream(file);
                    try {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                        }
                    } finally {
                        in.close();
                    }
                } else {
                    out.write(("Content-Disposition: form-data; name=\"" + names.get(i) + "\"\r\n"
                            + "Content-Type: text/plain; charset=UTF-8\r\n\r\n"
                            + (value == null ? "" : value)).getBytes("UTF-8"));
                }
                out.write("\r\n".getBytes("UTF-8"));
            }
            out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }

    private boolean hasFile() {
        for (Object value : values) {
            if (value instanceof File) {
                return true;
            }
        }
        return false;
    }

    private void writeForm(HttpURLConnection conn) throws IOException {
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        OutputStream out = conn.getOutputStream();
        try {
            out.write(encoded().getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }
}
