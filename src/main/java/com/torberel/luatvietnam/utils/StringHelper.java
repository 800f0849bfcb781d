package com.torberel.luatvietnam.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Patterns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.Normalizer;

public class StringHelper {

    /**
     * Vietnamese text without its tone and vowel marks, e.g. "Đường phố" gives "Duong pho".
     */
    public static String removeAccent(String text) {
        if (text == null) {
            return "";
        }
        return Normalizer.normalize(text, Normalizer.Form.NFD)
                .replaceAll("\\p{InCombiningDiacriticalMarks}+", "")
                .replace('đ', 'd').replace('Đ', 'D');
    }

    /**
     * Renames the inline font-size and text-indent of a document's HTML, so the page stylesheet
     * and the user's font size apply to every element.
     */
    public static String reformatDocContent(String content) {
        if (content == null) {
            return "";
        }
        return content.replace("font-size", "fontSize").replace("text-indent", "textIndent");
    }

    /**
     * Groups the digits by thousands with dots, e.g. "12345" gives "12.345"; other text is
     * returned as it is.
     */
    public static String formatNumber(String number) {
        try {
            DecimalFormatSymbols symbols = new DecimalFormatSymbols();
            symbols.setGroupingSeparator('.');
            return new DecimalFormat("#,###", symbols).format(Long.parseLong(number.trim()));
        } catch (Exception ex) {
            return number;
        }
    }

    public static boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Letters and digits only; an empty name passes, so callers can report it separately.
     */
    public static boolean isValidUserName(String userName) {
        return userName != null && userName.matches("[A-Za-z0-9]*");
    }

    public static boolean isValidPhone(String phone) {
        return phone != null && phone.matches("(\\+84|0)[0-9]{9,10}");
    }

    public static String removeHTMLTags(String html) {
        if (html == null) {
            return "";
        }
        return html.replaceAll("<[^>]*>", "");
    }

    /**
     * A file path for the picked image: the file itself, the media store's path, or else a copy
     * in the cache folder.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                return cursor.getString(0);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        File file = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            return file.getPath();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public static int getFontSize(Context context) {
        return PreferenceUtility.readInteger(context, PreferenceUtility.KEY_FONT_SIZE, ConstantHelper.DEFAULT_FONT_SIZE);
    }
}
