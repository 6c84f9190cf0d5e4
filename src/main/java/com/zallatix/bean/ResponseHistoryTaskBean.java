/*
 * Response holding history task records. Each record carries both parties' ids, names, contacts,
 * remarks, evaluations and scores, plus an appended evaluation and a picture list. getReward turns
 * the raw reward string into a two-decimal display value.
 */
package com.zallatix.bean;

import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import java.util.ArrayList;

public class ResponseHistoryTaskBean extends BaseResponseBean {

	public ArrayList<HistoryTaskInfo> data = new ArrayList<HistoryTaskInfo>();

	public class HistoryTaskInfo {
		public String id = "";
		public String taskno = "";
		public String sceneid = "";
		public String sceneName = "";
		public String reward = "";
		public String address = "";
		public String distance = "";
		public String longitude = "";
		public String latitude = "";
		public String deadline = "";
		public String status = "";
		public String description = "";
		public String supplier = "";
		public String supplierName = "";
		public String supplierNickName = "";
		public String supplierphone = "";
		public String supplierremark = "";
		public String demanderName = "";
		public String demander = "";
		public String demanderNickName = "";
		public String demanderphone = "";
		public String demanderremark = "";
		public String demandereval = "";
		public String suppliereval = "";
		public String supplierAblemanno = "";
		public int supplierscore = 0;
		public int demanderscore = 0;
		public String demanderuserimage = "";
		public String supplieruserimage = "";
		/**
		 * Created with the record, so it is non-null even when no appended evaluation has been
		 * set.
		 */
		public AppendEvaluationInfo appendEvaluation = new AppendEvaluationInfo(); // 追加评价
		public String picids = "";
		public ArrayList<PicInfo> picList = new ArrayList<PicInfo>();

		/**
		 * Pads the reward to two decimal places: "12" gives "12.00", "12.5" gives "12.50" and
		 * "12." gives "12.00", while "12.345" has three decimals and is returned unchanged.
		 */
		public String getReward() {
			// A null or empty reward yields an empty string, not "0.00".
			if (TextUtils.isEmpty(this.reward)) {
				return "";
			}

			int dot = reward.indexOf(".");
			// 整数直接补齐两位小数
			if (dot < 0) {
				return this.reward + ".00";
			}
			// padded starts as a copy of this.reward, so this.reward.length() is where to append.
			Editable padded = new SpannableStringBuilder(this.reward);
			// 小数点后少于2位补齐
			if (padded.length() - dot - 1 == 2) {
				return this.reward;
			} else if (padded.length() - dot - 1 == 1) {
				padded.insert(this.reward.length(), "0");
			}

			// This is a separate if, not an else: it is reached only when the string ends at the
			// dot, e.g. "12." where 3 - 2 - 1 is 0. After one-digit padding the count is already
			// 2, so this block is skipped.
			if (padded.length() - dot - 1 == 0) {
				padded.insert(this.reward.length(), "00");
			}

			return padded.toString();

		}
	}

	public class AppendEvaluationInfo {
		public String eval; // 服务评价
		public String score; // 评分
		public String remark; // 追加评价内容
	}

	public class PicInfo {
		public String id;
		public String path;
	}

}
