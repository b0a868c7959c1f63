/*
 * Reply of appDynamicDisplayColumn: columns named by columnType, each holding the ColumnDataBean
 * tiles that the home adapters draw.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;

import java.util.List;

public class DynamicDisplayColumnBean extends OFBaseBean {
	public DetailBean detail;

	public static class DetailBean {
		public List<DataListBean> dataList;

		public static class DataListBean {
			public String columnType;
			public List<ColumnDataBean> columnData;

			public static class ColumnDataBean {
				public String goodsId;
				public String name;
				public String note;
				public String linkUrl;
				public String imageUrl;
				/**
				 * iconResId and bgResId are Android resource ids for tiles built in code; a tile
				 * made with the no-argument constructor keeps 0 until they are set.
				 */
				public int iconResId;
				public int bgResId;

				/**
				 * Declared explicitly because the eight-argument constructor would otherwise leave
				 * the class without a no-argument one.
				 */
				public ColumnDataBean() {
				}

				/** A local tile; the 6th argument is kept by no field (always "" in the callers). */
				public ColumnDataBean(String goodsId, String name, String note, String linkUrl, String imageUrl,
									  String unused, int iconResId, int bgResId) {
					this.goodsId = goodsId;
					this.name = name;
					this.note = note;
					this.linkUrl = linkUrl;
					this.imageUrl = imageUrl;
					this.iconResId = iconResId;
					this.bgResId = bgResId;
				}
			}
		}
	}
}
