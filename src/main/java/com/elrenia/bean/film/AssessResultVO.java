/*
 * Extends AssessResult with the list of its score-item rows, so one object carries the summary and
 * its details; the list has no mapping annotation.
 */
package com.elrenia.bean.film;

import java.util.List;

/**
 * A期-胶片质量评估结果VO对象
 */
public class AssessResultVO extends AssessResult {

	private static final long serialVersionUID = 3960885329506311531L;
	// 评分细项列表
	private List<AssessDetail> assessDetailList;
	
	public List<AssessDetail> getAssessDetailList() {
		return assessDetailList;
	}
	public void setAssessDetailList(List<AssessDetail> assessDetailList) {
		this.assessDetailList = assessDetailList;
	}
	@Override
	public String toString() {
		// Prints only the detail list, leaving out every inherited summary field.
		return "AssessResultVO(assessDetailList=" + this.getAssessDetailList() + ")";
	}
	
}
