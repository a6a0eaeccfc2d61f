/*
 * Holds one game from the list data, with a nested GameDataBean carrying the resource location,
 * checksum, version and images, and moves between Android components as a Parcelable. Download
 * state lives beside that data. getDownloadPath and getDownloadId build and cache a save path and
 * a FileDownloader id from the resource location and version. isDownloadingShow combines a local
 * flag with the status DownloadHelper reports for that id and path. Equality, hashing and toString
 * all go through a Gson rendering of the whole bean, so they depend on every serialized field,
 * including the cached download values.
 */
package com.melratec.game.main.page.main.adapter.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.melratec.game.main.page.main.adapter.download.DownloadHelper;

import java.io.Serializable;

/**
 * Parcelled and cloned copies carry the cached download id, path and downloading flag with them,
 * so a copy does not rebuild them.
 */
@Keep
public class GameBean implements Parcelable, Cloneable {
    /**
     * Values for game_type: isCocosGame checks for 1 and isH5InstantGame for 2, and any other
     * value, including the default 0, matches neither.
     */
    public static final int GAME_TYPE_NATIVE = 1;
    public static final int GAME_TYPE_INSTANT = 2;
	public static final int GAME_TYPE_UNKNOWN = 0;

	/**
	 * Compared with game_data's sub_game_type in isCocosSingleGame; it is a separate scale from
	 * the game_type values above, even though both use 2.
	 */
	public static final int COCOS_GAME_SINGLE = 2;

	/**
	 * ItemBean.getGameIds collects its ids from this field.
	 */
	private int gameid;
	private String title;
	private String description;
	/**
	 * GameCardHolder passes this to Color.parseColor, for example "#FF8800"; a value it cannot
	 * parse leaves the card background unchanged.
	 */
	private String clr;
	private String pic;
	private String avatar;
	private int state;
	private int tabid;
	private int game_type;
	/**
	 * Starts as an empty GameDataBean so the resource getters work on a new bean; setGame_data or
	 * a parcel can still make it null, which isCocosSingleGame and getDownloadPath check for.
	 */
	private GameDataBean game_data = new GameDataBean();
	private int display_type;

	private int publish_time;
	private int update_time;
	private int create_time;
	private int like_num;
	private int hits_num;
	private int order_num;
    /**
     * Shown as the player count on the game card.
     */
    private int online_count;

	private boolean is_delete;
	private boolean is_top;
	private boolean is_publish;
	private boolean is_recommend;
	/**
	 * Starts at 1, so a bean that never receives this value reports 1 rather than 0.
	 */
	private int direction = 1;

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public GameBean() {
    }

    public int getGameid() {
        return gameid;
    }

    public void setGameid(int gameid) {
        this.gameid = gameid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getClr() {
        return clr;
    }

    public void setClr(String clr) {
        this.clr = clr;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getTabid() {
        return tabid;
    }

    public void setTabid(int tabid) {
        this.tabid = tabid;
    }

    public int getGame_type() {
        return game_type;
    }

    public void setGame_type(int game_type) {
        this.game_type = game_type;
    }

    public GameDataBean getGame_data() {
        return game_data;
    }

    public void setGame_data(GameDataBean game_data) {
        this.game_data = game_data;
    }

    public int getDisplay_type() {
        return display_type;
    }

    public void setDisplay_type(int display_type) {
        this.display_type = display_type;
    }

    public int getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(int publish_time) {
        this.publish_time = publish_time;
    }

    public int getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(int update_time) {
        this.update_time = update_time;
    }

    public int getCreate_time() {
        return create_time;
    }

    public void setCreate_time(int create_time) {
        this.create_time = create_time;
    }

    public int getLike_num() {
        return like_num;
    }

    public void setLike_num(int like_num) {
        this.like_num = like_num;
    }

    public int getHits_num() {
        return hits_num;
    }

    public void setHits_num(int hits_num) {
        this.hits_num = hits_num;
    }

    public int getOrder_num() {
        return order_num;
    }

    public void setOrder_num(int order_num) {
        this.order_num = order_num;
    }

    public int getOnline_count() {
        return online_count;
    }

    public void setOnline_count(int online_count) {
        this.online_count = online_count;
    }

    public boolean isIs_delete() {
        return is_delete;
    }

    public void setIs_delete(boolean is_delete) {
        this.is_delete = is_delete;
    }

    public boolean isIs_top() {
        return is_top;
    }

    public void setIs_top(boolean is_top) {
        this.is_top = is_top;
    }

    public boolean isIs_publish() {
        return is_publish;
    }

    public void setIs_publish(boolean is_publish) {
        this.is_publish = is_publish;
    }

    public boolean isIs_recommend() {
        return is_recommend;
    }

    public void setIs_recommend(boolean is_recommend) {
        this.is_recommend = is_recommend;
    }

	/**
	 * -1 marks the id as not yet generated; getDownloadId fills it and then keeps it.
	 */
	private int mGameDownloadId = -1;
	/**
	 * Filled by getDownloadPath; null or empty means it is built again on the next call.
	 */
	private String mDownloadPath;
	/**
	 * Changed only through setCurrentDownloading; assigning it starts or stops nothing by itself.
	 */
	private boolean isCurrentDownloading;

	/**
	 * Calls getDownloadId and getDownloadPath, which fills both caches as a side effect. Returns
	 * false as soon as the downloader reports the status as completed, even if the flag was never
	 * cleared.
	 */
	public boolean isDownloadingShow() {
		DownloadHelper.init();
		int downloadId = getDownloadId();
		String filePath = getDownloadPath();
		int status = DownloadHelper.getStatus(downloadId, filePath);
		return isCurrentDownloading && status != FileDownloadStatus.completed;
	}

	public void setCurrentDownloading(boolean currentDownloading) {
		isCurrentDownloading = currentDownloading;
	}

	/**
	 * These delegates read game_data directly and throw NullPointerException if it has been set to
	 * null.
	 */
	public String getResourceUrl() {
		return game_data.getLocation();
	}

	public int getVersion() {
		return game_data.ver;
	}

	public String getResMd5() {
		return game_data.getMd5();
	}

	/**
	 * Does not clear mDownloadPath or mGameDownloadId, so once those are built they still reflect
	 * the earlier version.
	 */
	public void setVersion(int version) {
		game_data.ver = version;
	}

	/**
	 * The prefix is the hash code of the JSON, followed by the full JSON.
	 */
	public String toString() {
		// The JSON is built twice, once inside hashCode and once below, giving output such as
		// [@12345]{"gameid":7,...}.
		StringBuilder builder = new StringBuilder();
		builder.append("[@");
		builder.append(hashCode());
		builder.append("]");
		builder.append(toJsonString(this));
		return builder.toString();
	}

	/**
	 * Two GameBeans are equal when their Gson output matches character for character, so the
	 * cached download id and path count as well. Any other type falls back to Object identity.
	 */
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (obj instanceof GameBean) {
			String curStr = toJsonString(this);
			String oth = toJsonString(obj);
			return curStr.equals(oth);
		}
		return super.equals(obj);
	}

	/**
	 * Built from the same JSON as equals, so equal beans hash alike.
	 */
	public int hashCode() {
		return toJsonString(this).hashCode();
	}

	/**
	 * A new Gson is made on every call; it writes every non-static, non-transient field, including
	 * the nested game_data.
	 */
	private String toJsonString(Object o) {
		Gson gson = new Gson();
		return gson.toJson(o);
	}

	/**
	 * Object.clone makes a shallow copy, so the copy and the original share one GameDataBean, and
	 * a setVersion on either shows in both.
	 */
	public GameBean clone() throws CloneNotSupportedException {
		return (GameBean) super.clone();
	}

	/**
	 * The id is derived from the resource location plus the save path, so getDownloadPath runs
	 * first. A generated value below 0 is not kept, and the id is generated again on the next
	 * call.
	 */
	public int getDownloadId() {
		if (mGameDownloadId < 0) {
			mGameDownloadId = FileDownloadUtils.generateId(game_data.location, getDownloadPath());
		}
		return mGameDownloadId;
	}

	/**
	 * Built once from location and version, so "x" with version 3 gives "x_3" before it goes
	 * through getDefaultSaveFilePath; an empty result is rebuilt next call, and without game_data the old value is
	 * returned.
	 */
	public String getDownloadPath() {
		if (TextUtils.isEmpty(mDownloadPath) && game_data != null) {
			String tempPath = game_data.location + "_" + getVersion();
            mDownloadPath = FileDownloadUtils.getDefaultSaveFilePath(tempPath);
		}
		return mDownloadPath;
	}

	public boolean isH5InstantGame() {
		return game_type == GAME_TYPE_INSTANT;
	}

	/**
	 * True for every native game, single or not; isCocosSingleGame narrows this to sub type 2.
	 */
	public boolean isCocosGame() {
		return game_type == GAME_TYPE_NATIVE;
	}

	public boolean isCocosSingleGame() {
		return game_type == GAME_TYPE_NATIVE && game_data != null && game_data.getSub_game_type() == COCOS_GAME_SINGLE;
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them. Adding or moving a field means
	 * changing both, or every value after it is read from the wrong place.
	 */
	protected GameBean(Parcel in) {
        gameid = in.readInt();
        title = in.readString();
        description = in.readString();
        clr = in.readString();
        pic = in.readString();
        avatar = in.readString();
        state = in.readInt();
        tabid = in.readInt();
        game_type = in.readInt();
        // game_data travels through Java serialization rather than GameDataBean's own Parcelable
        // code, because writeToParcel uses writeSerializable.
        game_data = (GameDataBean) in.readSerializable();
        display_type = in.readInt();
        publish_time = in.readInt();
        update_time = in.readInt();
        create_time = in.readInt();
        like_num = in.readInt();
        hits_num = in.readInt();
        order_num = in.readInt();
        online_count = in.readInt();
        // Each boolean is stored as one byte, 1 for true and 0 for false.
        is_delete = in.readByte() != 0;
        is_top = in.readByte() != 0;
        is_publish = in.readByte() != 0;
        is_recommend = in.readByte() != 0;
        direction = in.readInt();
        // The cached download id, path and flag are read back, so the receiver keeps the sender's
        // values instead of rebuilding them.
        mGameDownloadId = in.readInt();
        mDownloadPath = in.readString();
        isCurrentDownloading = in.readByte() != 0;
	}

	/**
	 * No file descriptors are written, so no special contents are reported.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(gameid);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(clr);
        dest.writeString(pic);
        dest.writeString(avatar);
        dest.writeInt(state);
        dest.writeInt(tabid);
        dest.writeInt(game_type);
        dest.writeSerializable(game_data);
        dest.writeInt(display_type);
        dest.writeInt(publish_time);
        dest.writeInt(update_time);
        dest.writeInt(create_time);
        dest.writeInt(like_num);
        dest.writeInt(hits_num);
        dest.writeInt(order_num);
        dest.writeInt(online_count);
        dest.writeByte((byte) (is_delete ? 1 : 0));
        dest.writeByte((byte) (is_top ? 1 : 0));
        dest.writeByte((byte) (is_publish ? 1 : 0));
        dest.writeByte((byte) (is_recommend ? 1 : 0));
        dest.writeInt(direction);
        dest.writeInt(mGameDownloadId);
        dest.writeString(mDownloadPath);
        dest.writeByte((byte) (isCurrentDownloading ? 1 : 0));
	}

	/**
	 * Android looks up this public static field by name to rebuild a GameBean from a parcel.
	 */
	public static final Creator<GameBean> CREATOR = new Creator<GameBean>() {
		@Override
		public GameBean createFromParcel(Parcel in) {
			return new GameBean(in);
		}

		@Override
		public GameBean[] newArray(int size) {
			return new GameBean[size];
		}
	};


	/**
	 * Resource details nested in GameBean. It is both Parcelable and Serializable, and GameBean's
	 * parcel code uses the Serializable side.
	 */
	@Keep
	public static class GameDataBean implements Parcelable, Serializable {
        /**
         * location and img_square start as empty strings rather than null, so a fresh bean at
         * version 0 builds the temporary path "_0" rather than "null_0".
         */
        private String location = "";
        private String md5;
        private int ver;
        private int sub_game_type;
        private int silent_level;
        private int sdk_ver;
        private String img_square = "";
        private String img_loading;

        public String getImg_loading() {
            return img_loading;
        }

        public void setImg_loading(String img_loading) {
            this.img_loading = img_loading;
        }

        public String getImg_square() {
            return img_square;
        }

        public void setImg_square(String img_square) {
            this.img_square = img_square;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public String getMd5() {
            return md5;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }

        public int getVer() {
            return ver;
        }

        public void setVer(int ver) {
            this.ver = ver;
        }

        public int getSub_game_type() {
            return sub_game_type;
        }

        public void setSub_game_type(int sub_game_type) {
            this.sub_game_type = sub_game_type;
        }

        public int getSilent_level() {
            return silent_level;
        }

        public void setSilent_level(int silent_level) {
            this.silent_level = silent_level;
        }

        public int getSdkVer() {
            return sdk_ver;
        }

        public void setSdkVer(int sdk_ver) {
            this.sdk_ver = sdk_ver;
        }

        public GameDataBean() {
		}

		/**
		 * Same field order as writeToParcel below; the two must change together.
		 */
		protected GameDataBean(Parcel in) {
            location = in.readString();
            md5 = in.readString();
            ver = in.readInt();
            sub_game_type = in.readInt();
            silent_level = in.readInt();
            sdk_ver = in.readInt();
            img_square = in.readString();
            img_loading = in.readString();
		}

		/**
		 * Used only when a GameDataBean is parcelled on its own; GameBean's parcel code does not
		 * reach it.
		 */
		public static final Creator<GameDataBean> CREATOR = new Creator<GameDataBean>() {
			@Override
			public GameDataBean createFromParcel(Parcel in) {
				return new GameDataBean(in);
			}

			@Override
			public GameDataBean[] newArray(int size) {
				return new GameDataBean[size];
			}
		};

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(location);
            dest.writeString(md5);
            dest.writeInt(ver);
            dest.writeInt(sub_game_type);
            dest.writeInt(silent_level);
            dest.writeInt(sdk_ver);
            dest.writeString(img_square);
            dest.writeString(img_loading);
		}
	}

}
