/*
 * Maps the reply's JSON data array onto a list of Photo. Each Photo has an id and a Url, and the
 * Url holds a full-size and a small picture address. Photo and Url are both Serializable, so a
 * page of photos can be passed on as one object graph.
 */
package com.ss.zcl.model.net;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of famoutMirrorList: a page of the famous user's photos.
 */
public class FamoutMirrorListResponse extends BaseResponse {
	/**
	 * The JSON key stays data while the field takes the name photos; the list is null when the key
	 * is absent.
	 */
	@JSONField(name = "data")
	private List<Photo> photos;

	public List<Photo> getPhotos() {
		return photos;
	}

	public void setPhotos(List<Photo> photos) {
		this.photos = photos;
	}

	/**
	 * A photo of a famous user's album.
	 */
	public static class Photo implements Serializable {
		/**
		 * Fixed at 1, so a serialized Photo can be read back as long as its fields stay unchanged.
		 */
		private static final long serialVersionUID = 1L;

		private String id;
		private Url url;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public Url getUrl() {
			return url;
		}

		public void setUrl(Url url) {
			this.url = url;
		}
	}

	/**
	 * Where a photo is served, at full size and small.
	 */
	public static class Url implements Serializable {
		private static final long serialVersionUID = 1L;

		private String pic;
		/**
		 * The underscored name, with getS_pic and setS_pic, keeps the bean property as s_pic,
		 * matching the JSON key.
		 */
		private String s_pic;

		public String getPic() {
			return pic;
		}

		public void setPic(String pic) {
			this.pic = pic;
		}

		public String getS_pic() {
			return s_pic;
		}

		public void setS_pic(String s_pic) {
			this.s_pic = s_pic;
		}
	}
}
