/*
 * Finds text fields in a report's detail bands whose expression text starts with a given prefix
 * and sets their font size, changing the passed design in place and returning that same object.
 */
package com.elrenia.util;

import net.sf.jasperreports.engine.JRBand;
import net.sf.jasperreports.engine.JRElement;
import net.sf.jasperreports.engine.design.JRDesignBand;
import net.sf.jasperreports.engine.design.JRDesignElement;
import net.sf.jasperreports.engine.design.JRDesignTextField;
import net.sf.jasperreports.engine.design.JasperDesign;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**   
 * Jasper相关
 */
public class JasperUtil {
	
	private static final Logger log = LoggerFactory.getLogger(JasperUtil.class);

	/**    
	 * 修改文字大小显示
	 * @param design 报表设计
	 * @param elementValue 更改元素标识名
	 * @param fontSize 元素大小
	 * @return 修改后的报表设计
	 */
	@SuppressWarnings("unused")
	public static JasperDesign dynamicGenerateReport(JasperDesign design, String elementValue,int fontSize) {
		JRBand[] cDetailBand = design.getDetailSection().getBands();

		for (int i = 0; i < cDetailBand.length; i++) {
			JRBand jrBand = cDetailBand[i];
			JRDesignBand cDetail = null;
			if (cDetailBand != null && jrBand instanceof JRDesignBand) {
				cDetail = (JRDesignBand) jrBand;
			}
			JRElement[] esDetail = cDetail.getElements();

			for (int j = 0; j < esDetail.length; j++) {
				JRDesignElement e = (JRDesignElement) esDetail[j];
				if (e instanceof JRDesignTextField) {
					JRDesignTextField text = (JRDesignTextField) e;
					// Prefix match: elementValue "$F{name" matches both "$F{name}" and
					// "$F{nameSpell}".
					if (text.getExpression().getText().startsWith(elementValue)) {//更改元素标识名
						text.setFontSize((float) fontSize);//设置文字大小
						log.info("进入更改字体大小"+text.getFontName()+text.getPdfFontName()+fontSize);
						// Only the first match in each band is resized; the outer loop still goes
						// on to the next band.
						break;
					}
				}
			}
		}
		return design;
	}
}
