/*
 * One page of common questions: each QuestAndAnswer holds an id, the question text in faqContent
 * and the reply text in answerContent, with paging fields from PageListResp.
 */
package cn.selmevex.mall.http.resp;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * 常见问题列表信息
 * 
 */
public class QuestAndAnswerResp extends PageListResp {

	private static final long serialVersionUID = -1860151950085482365L;
	
	@Expose
	public List<QuestAndAnswer> elements;

	public class QuestAndAnswer implements Serializable{

		private static final long serialVersionUID = 5309561322449636307L;
		
		@Expose
		public int id;
		@Expose
		public String faqContent;
		@Expose
		public String answerContent;
	}
}
