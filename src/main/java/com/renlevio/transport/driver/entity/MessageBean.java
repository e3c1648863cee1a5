/*
 * Carries one inbox message and, nested, the cargo it refers to, and makes both Parcelable so they
 * can travel in an Intent or Bundle and be rebuilt on the other side. A Parcel holds no field
 * names, so in each class writeToParcel and the Parcel constructor must handle the same fields in
 * the same order with matching types. A field added to one of them and not the other shifts every
 * later value. The nested Source is written with writeParcelable, so a null source comes back as
 * null.
 */
package com.renlevio.transport.driver.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A message of the inbox. informType: 1 waybill, 2 account, other service notice. skipType tells
 * what skipId opens: 1 cargo id, 2 waybill number, 3 settlement order, 4 the wallet. isRead 1 is
 * read. source is the cargo the message is about (waybill messages only, may be null).
 */
public class MessageBean implements Parcelable {

    private String id;
    private String informTitle;
    private String informContent;
    /**
     * informType, isRead and skipType are primitive ints, so each reads 0 when it was never set.
     */
    private int informType;
    private int isRead;
    private int skipType;
    private String skipId;
    private String createTime;
    private Source source;

    /**
     * Android looks up this static CREATOR field by name when it unparcels the class. Without it,
     * reading a MessageBean from a Parcel fails.
     */
    public static final Creator<MessageBean> CREATOR = new Creator<MessageBean>() {
        @Override
        public MessageBean createFromParcel(Parcel in) {
            return new MessageBean(in);
        }

        @Override
        public MessageBean[] newArray(int size) {
            // The framework calls this when it unparcels arrays. It only allocates the array, and
            // the entries stay null.
            return new MessageBean[size];
        }
    };

    /**
     * Needed next to the Parcel constructor, because declaring that one removes the implicit
     * no-arg constructor.
     */
    public MessageBean() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected MessageBean(Parcel in) {
        id = in.readString();
        informTitle = in.readString();
        informContent = in.readString();
        // The ints are read with readInt at the same positions where writeInt put them. A change
        // of order on one side would not fail; it would read the wrong values.
        informType = in.readInt();
        isRead = in.readInt();
        skipType = in.readInt();
        skipId = in.readString();
        createTime = in.readString();
        // Source's class loader is passed so the Parcel can find Source's CREATOR. readParcelable
        // gives null where a null was written.
        source = in.readParcelable(Source.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(informTitle);
        dest.writeString(informContent);
        dest.writeInt(informType);
        dest.writeInt(isRead);
        dest.writeInt(skipType);
        dest.writeString(skipId);
        dest.writeString(createTime);
        // flags are passed on, so the nested Source is written under the same rules as this
        // object.
        dest.writeParcelable(source, flags);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getInformTitle() {
        return informTitle;
    }

    public void setInformTitle(String informTitle) {
        this.informTitle = informTitle;
    }

    public String getInformContent() {
        return informContent;
    }

    public void setInformContent(String informContent) {
        this.informContent = informContent;
    }

    public int getInformType() {
        return informType;
    }

    public void setInformType(int informType) {
        this.informType = informType;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public int getSkipType() {
        return skipType;
    }

    public void setSkipType(int skipType) {
        this.skipType = skipType;
    }

    public String getSkipId() {
        return skipId;
    }

    public void setSkipId(String skipId) {
        this.skipId = skipId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public Source getSource() {
        return source;
    }

    public void setSource(Source source) {
        this.source = source;
    }

    /**
     * The cargo a waybill message is about, with its owner's name and avatar.
     */
    public static class Source implements Parcelable {

        private String name;
        private String avatar;
        private String title;
        private String cargoNum;
        private String unitTitle;
        private String startCity;
        private String endCity;

        /**
         * Source needs its own CREATOR for the same reason as the outer class; readParcelable
         * above relies on it.
         */
        public static final Creator<Source> CREATOR = new Creator<Source>() {
            @Override
            public Source createFromParcel(Parcel in) {
                return new Source(in);
            }

            @Override
            public Source[] newArray(int size) {
                return new Source[size];
            }
        };

        /**
         * Kept because the Parcel constructor below removes the implicit no-arg one.
         */
        public Source() {
        }

        /**
         * Must mirror Source.writeToParcel: seven strings, name first and endCity last.
         */
        protected Source(Parcel in) {
            name = in.readString();
            avatar = in.readString();
            title = in.readString();
            cargoNum = in.readString();
            unitTitle = in.readString();
            startCity = in.readString();
            endCity = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeString(avatar);
            dest.writeString(title);
            dest.writeString(cargoNum);
            dest.writeString(unitTitle);
            dest.writeString(startCity);
            dest.writeString(endCity);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCargoNum() {
            return cargoNum;
        }

        public void setCargoNum(String cargoNum) {
            this.cargoNum = cargoNum;
        }

        public String getUnitTitle() {
            return unitTitle;
        }

        public void setUnitTitle(String unitTitle) {
            this.unitTitle = unitTitle;
        }

        public String getStartCity() {
            return startCity;
        }

        public void setStartCity(String startCity) {
            this.startCity = startCity;
        }

        public String getEndCity() {
            return endCity;
        }

        public void setEndCity(String endCity) {
            this.endCity = endCity;
        }
    }
}
