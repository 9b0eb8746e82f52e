/*
 * Draws an image or a piece of text onto an image file and saves the result over the original.
 * Each public method reads the target, redraws it into a fresh buffer whose type depends on the
 * format taken from the file extension, draws the overlay with SRC_ATOP blending at a clamped
 * opacity, and writes the result back in that same format. Read and write failures are raised as
 * UncheckedIOException.
 */
package com.elrenia.util;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Locale;

import javax.imageio.ImageIO;

/**
 * 图片水印：在图片指定位置叠加图片或文字，结果写回原图片文件
 */
public class ImageUtils {

    private ImageUtils() {
    }

    /**
     * 在目标图片上叠加图片
     *
     * @param targetImg  目标图片完整路径（叠加后覆盖保存）
     * @param pressImg   叠加图片的完整路径
     * @param x          叠加图片左上角X坐标
     * @param y          叠加图片左上角Y坐标
     * @param alpha      透明度（0~1，1为不透明）
     */
    public static void pressImage(String targetImg, String pressImg, int x, int y, float alpha) {
        // The overlay file is decoded first; an unreadable file throws before the target is
        // touched.
        pressImage(targetImg, readImage(new File(pressImg)), x, y, alpha);
    }

    /**
     * 在目标图片上叠加图片
     *
     * @param targetImg  目标图片完整路径（叠加后覆盖保存）
     * @param pressImg   叠加的图片
     * @param x          叠加图片左上角X坐标
     * @param y          叠加图片左上角Y坐标
     * @param alpha      透明度（0~1，1为不透明）
     */
    public static void pressImage(String targetImg, Image pressImg, int x, int y, float alpha) {
        if (pressImg == null) {
            throw new IllegalArgumentException("叠加图片为空");
        }
        File targetFile = new File(targetImg);
        String format = formatOf(targetFile);
        // ImageIO can return many image types, such as indexed-colour GIFs. Redrawing into an
        // INT_RGB or INT_ARGB buffer gives one kind of image to draw on and to write.
        BufferedImage image = copyOf(readImage(targetFile), format);
        Graphics2D g = image.createGraphics();
        try {
            g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            // Alpha is clamped into 0 to 1, so 1.5 draws fully opaque and -0.2 draws nothing.
            // SRC_ATOP only affects pixels where the target already has content.
            g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_ATOP, clamp(alpha)));
            // The overlay is drawn at its natural size, and any part outside the target is
            // clipped.
            g.drawImage(pressImg, x, y, pressImg.getWidth(null), pressImg.getHeight(null), null);
        } finally {
            g.dispose();
        }
        writeImage(image, format, targetFile);
    }

    /**
     * 在目标图片上写文字
     *
     * @param targetImg  目标图片完整路径（写入后覆盖保存）
     * @param pressText  文字内容
     * @param fontName   字体名称（为空时用默认字体）
     * @param fontStyle  字体样式（0平体，1粗体，2斜体，3粗体+斜体）
     * @param fontSize   字号
     * @param color      颜色
     * @param x          文字左上角X坐标
     * @param y          文字左上角Y坐标
     * @param alpha      透明度（0~1，1为不透明）
     */
    public static void pressText(String targetImg, String pressText, String fontName, int fontStyle, int fontSize,
                                 Color color, int x, int y, float alpha) {
        if (pressText == null || pressText.isEmpty()) {
            // Empty or null text leaves the file untouched.
            return;
        }
        File targetFile = new File(targetImg);
        String format = formatOf(targetFile);
        BufferedImage image = copyOf(readImage(targetFile), format);
        Graphics2D g = image.createGraphics();
        try {
            g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            String name = fontName == null || fontName.trim().isEmpty() ? Font.DIALOG : fontName;
            // Masking keeps only the bold and italic bits, so a style of 7 becomes 3 (bold and
            // italic). A font name that is not installed falls back to a default font.
            g.setFont(new Font(name, fontStyle & (Font.BOLD | Font.ITALIC), fontSize));
            g.setColor(color == null ? Color.BLACK : color);
            g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_ATOP, clamp(alpha)));
            // drawString的y为基线，加上字体上升高度使(x, y)为文字左上角
            g.drawString(pressText, x, y + g.getFontMetrics().getAscent());
        } finally {
            g.dispose();
        }
        writeImage(image, format, targetFile);
    }

    /** 读取图片，无法读取时抛出异常 */
    private static BufferedImage readImage(File file) {
        try {
            // ImageIO.read returns null when no reader recognises the file, so that case is turned
            // into an error here.
            BufferedImage image = ImageIO.read(file);
            if (image == null) {
                throw new IOException("不支持的图片格式：" + file.getPath());
            }
            return image;
        } catch (IOException e) {
            throw new UncheckedIOException("读取图片失败：" + file.getPath(), e);
        }
    }

    /** 复制为可绘制的图片，仅png保留透明通道 */
    private static BufferedImage copyOf(BufferedImage src, String format) {
        // Only png keeps an alpha channel. Every other format gets an opaque RGB buffer, which
        // also flattens transparency in gif targets.
        int type = "png".equals(format) ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB;
        BufferedImage image = new BufferedImage(src.getWidth(), src.getHeight(), type);
        Graphics2D g = image.createGraphics();
        try {
            g.drawImage(src, 0, 0, null);
        } finally {
            g.dispose();
        }
        return image;
    }

    /** 按原格式写回文件 */
    private static void writeImage(BufferedImage image, String format, File file) {
        try {
            // write returns false when no installed writer supports this format and image type;
            // this is turned into an exception so the failure is not silent.
            if (!ImageIO.write(image, format, file)) {
                throw new IOException("无可用的图片写入器：" + format);
            }
        } catch (IOException e) {
            throw new UncheckedIOException("保存图片失败：" + file.getPath(), e);
        }
    }

    /** 按扩展名确定图片格式，未知时为jpg */
    private static String formatOf(File file) {
        String name = file.getName().toLowerCase(Locale.ROOT);
        int index = name.lastIndexOf('.');
        String ext = index < 0 ? "" : name.substring(index + 1);
        // Any other extension, including "jpeg" or no extension at all, is written as jpg whatever
        // the original content was.
        if ("png".equals(ext) || "bmp".equals(ext) || "gif".equals(ext)) {
            return ext;
        }
        return "jpg";
    }

    private static float clamp(float alpha) {
        return Math.max(0f, Math.min(1f, alpha));
    }
}
