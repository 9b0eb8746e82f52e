/*
 * Loads a DICOM file with ImageJ's DICOM reader and writes a thumbnail next to it: a JPEG of the
 * decoded image, or an animated GIF built from every slice of its image stack. Each public method
 * opens the file afresh through DICOM.run, so no state is shared between calls apart from the
 * logger. getDICOMSize and checkMultiFrame report the frame count, so a caller can choose between
 * createOne and create. Failures are logged and returned as null, 1 or false instead of being
 * thrown.
 */
package com.elrenia.util;

import com.madgag.gif.fmsware.AnimatedGifEncoder;
import ij.ImageStack;
import ij.plugin.DICOM;
import ij.process.ImageProcessor;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DICOMUtil {

	private static final Log logger = LogFactory.getLog(DICOMUtil.class);

	/**
	 * 创建DICOM单帧缩略图
	 * @param filePath 原文件路径
	 * @return 缩略图路径，失败返回null
	 */
	public static String createOne(String filePath) {
		try {
			logger.info("filePath" + filePath);
			Long startTime = System.currentTimeMillis();
			DICOM dcm = new DICOM();
			dcm.run(filePath);
			BufferedImage image = dcm.getBufferedImage();
			int width = dcm.getWidth();
			int height = dcm.getHeight();
			logger.info("width: " +  width + "\nheight: " +  height);
			// replace removes every occurrence, not only a suffix, so "/a/x.dcm" becomes
			// "/a/x.jpg" and "/a.dcm/x.DCM" also becomes "/a/x.jpg".
			String imagePath = filePath.replace(".DCM","").replace(".dcm","")+".jpg";
			File file = new File(imagePath);
			Long midTime = System.currentTimeMillis();
			ImageIO.write(image, "jpg", new File(imagePath));
			Long endTime = System.currentTimeMillis();
			// The first logged value is the decoding time in milliseconds and the second is the
			// JPEG encoding time.
			logger.info("Hehe,Game over!!!"+ (midTime-startTime));
			logger.info("Hehe,Game over!!!"+ (endTime-midTime));
			return imagePath;
		} catch(Exception e) {
			logger.info("错误" + e.getMessage());
			return null;
		}
	}

	/**
	 * Returns the number of slices in the stack, falling back to 1 on any exception so the file is
	 * treated as single-frame.
	 */
	public static int getDICOMSize(String filePath) {
		try {
			logger.info("filePath" + filePath);
			DICOM dcm = new DICOM();
			dcm.run(filePath);
			return dcm.getImageStackSize();
		} catch(Exception e) {
			logger.info("错误", e);
			return 1;
		}
	}

	public static boolean checkMultiFrame(String filePath) {
		try {
			logger.info("filePath" + filePath);
			DICOM dcm = new DICOM();
			dcm.run(filePath);
			ImageStack stack = dcm.getImageStack();
			int size = stack.getSize();
			// Only a stack with more than one slice counts as multi-frame, and any exception also
			// yields false.
			if (size <= 1) {
				return false;
			}
			return true;
		} catch(Exception e) {
			logger.info("错误", e);
			return false;
		}
	}
	
	/**
	 * 创建动态缩略图
	 * @param filePath 原文件路径
	 * @return 缩略图路径，失败返回null
	 */
	public static String create(String filePath) {
		try {
			logger.info("filePath" + filePath);
			Long startTime = System.currentTimeMillis();
			DICOM dcm = new DICOM();
			dcm.run(filePath);
			int size = dcm.getImageStackSize();
			int width = dcm.getWidth();
			int height = dcm.getHeight();
			logger.info("width: " +  width + "\nheight: " +  height);
			BufferedImage[] pic = new BufferedImage[size];
			ImageStack stack = dcm.getImageStack();
			// ImageJ stack indices start at 1, so slice i is stored at pic[i-1]; for size 3,
			// slices 1 to 3 fill pic[0] to pic[2].
			for(int i=1;i<=size;i++) {
				ImageProcessor img = stack.getProcessor(i);
				BufferedImage bufferedImage = img.getBufferedImage();
				pic[i-1] = bufferedImage;
			}
			// Derives the path the same way as createOne but with the ".gif" extension.
			String imagePath = filePath.replace(".DCM","").replace(".dcm","")+".gif";
			File file = new File(imagePath);
			Long midTime = System.currentTimeMillis();
			jpgToGif(pic, imagePath);
			Long endTime = System.currentTimeMillis();
			logger.info("Hehe,Game over!!!"+ (midTime-startTime));
			logger.info("Hehe,Game over!!!"+ (endTime-midTime));
			return imagePath;
		} catch(Exception e) {
			logger.info("错误" + e.getMessage());
			return null;
		}
	}
	
	/**
	 * Logs width, height and slice count for a hard-coded local file.
	 */
	public static void main(String args[]) {
		String filePath = "/Users/demo/Downloads/1.2.840.113663.1500.1.489817903.3.2.20211224.55344.888.dcm";
		String filePath2 = "/Users/demo/Downloads/1.2.392.200046.100.14.143776616686523586438000479517817540486.dcm";
		DICOM dcm = new DICOM();
		dcm.run(filePath);
		int size = dcm.getImageStackSize();
		int width = dcm.getWidth();
		int height = dcm.getHeight();
		ImageStack imageStack = dcm.getImageStack();
		logger.info("width: " +  width + "\nheight: " +  height + "\nsize: " + size);
		logger.info("stock: " + imageStack.getSize());
	}
	
	/**
	 * 合成gif动画
	 * @param pic 原始文件
	 * @param newPic 输出文件
	 */
	private static synchronized void jpgToGif(BufferedImage[] pic, String newPic) {
		// The method is synchronized, so only one GIF is encoded at a time across all callers.
		// Exceptions are only logged, so create still returns the path.
		try {
			AnimatedGifEncoder encoder = new AnimatedGifEncoder();
			// A repeat count of 0 makes the GIF loop forever.
			encoder.setRepeat(0);// 设置循环播放次数
			encoder.start(newPic);
			for (int i = 0; i < pic.length; i++) {
				// Each frame is shown for 200 ms, so a 10-slice stack plays in 2 seconds per loop.
				encoder.setDelay(200);// 设置两帧之间的间隔时间
				encoder.addFrame(pic[i]);
			}
			encoder.finish();
		} catch (Exception e) {
			logger.info("jpgToGif Failed:");
			e.printStackTrace();
		}
	}
}
