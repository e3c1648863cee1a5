/*
 * Holds one promotional activity with its lottery rule, its share rule and a list of levels, where
 * each level holds its own prizes, and lets the whole tree move between Android components as a
 * Parcel. Every class pairs a protected Parcel constructor with writeToParcel, and each CREATOR is
 * what createTypedArrayList or readParcelable calls to rebuild nested objects while the outer
 * object is read. Writing starts at ActivityBean.writeToParcel, which passes the two rule objects
 * to writeParcelable and the levels to writeTypedList, and each level then writes its prizes. The
 * id lookups on ActivityBean scan levelList and return data from the first level whose id matches,
 * or null.
 */
package com.renlevio.transport.driver.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;
import java.util.Objects;

/**
 * Root of the parcelable tree; the only constructor shown takes a Parcel, so fields are otherwise
 * filled through the setters.
 */
public class ActivityBean implements Parcelable {

    private String name;

    /**
     * Linear scan over levelList. The null check sits in the loop condition, so a null or empty
     * list ends the loop at once and the method returns null. With levels whose ids are 5, 9, 9, a
     * call with 9 returns the prizes of the first level with id 9, and a call with 4 returns null.
     * The list returned is the level's own prizes field, so changes made to it show up in the
     * level.
     */
    public List<LevelListDTO.PrizesDTO> getPrizeListById(int id) {
        for (int i = 0; levelList != null && i < levelList.size(); i++) {
            LevelListDTO levelDto = levelList.get(i);
            if (levelDto.getId() == id) {
                return levelDto.getPrizes();
            }
        }
        return null;
    }


    /**
     * Same first-match scan as getPrizeListById. A null result means either that no level matched
     * or that the matching level's name is null, and the caller cannot tell these apart.
     */
    public String getLevelNameById(int id) {
        for (int i = 0; levelList != null && i < levelList.size(); i++) {
            LevelListDTO levelDto = levelList.get(i);
            if (levelDto.getId() == id) {
                return levelDto.getLevelName();
            }
        }
        return null;
    }

    /**
     * Returns the level object itself rather than one of its fields, so callers can tell a missing
     * level (null) from a level whose fields are null.
     */
    public LevelListDTO getLevelById(int id) {
        for (int i = 0; levelList != null && i < levelList.size(); i++) {
            LevelListDTO levelDto = levelList.get(i);
            if (levelDto.getId() == id) {
                return levelDto;
            }
        }
        return null;
    }

    /**
     * Same scan; returns the image string of the first level with the given id, or null.
     */
    public String getLevelImageById(int id) {
        for (int i = 0; levelList != null && i < levelList.size(); i++) {
            LevelListDTO levelDto = levelList.get(i);
            if (levelDto.getId() == id) {
                return levelDto.getLevelImage();
            }
        }
        return null;
    }

    /**
     * One level of the activity together with its prizes. ActivityBean parcels it through
     * writeTypedList and rebuilds it through CREATOR.
     */
    public static class LevelListDTO implements Parcelable {

        /**
         * A single prize within a level. Its identity for equals and hashCode is the pair levelId
         * and id.
         */
        public static class PrizesDTO implements Parcelable {

            public String levelName;
            private int lastModifyBy;
            private int pageSize;
            private int activityId;
            private int prizePrice;
            private String createTime;
            private String prizeName;
            private String prizeImage;
            private String lastModifyTime;
            private int levelId;
            private int pagingType;
            private int id;



            /**
             * Two prizes are equal when both levelId and id match, whatever their names, prices or
             * images. For example, two objects with levelId 3 and id 7 are equal even if their
             * prizeName values differ.
             */
            @Override
            public boolean equals(Object obj) {
                if (this == obj) {
                    return true;
                }

                if (!(obj instanceof PrizesDTO)) {
                    return false;
                } else {
                    if (getLevelId() == ((PrizesDTO) obj).getLevelId() && getId() == ((PrizesDTO) obj).getId()) {
                        return true;
                    } else {
                        return false;
                    }
                }
            }

            @Override
            public int hashCode() {
                // Hashes the same two fields that equals compares, so equal prizes get equal
                // hashes. Changing levelId or id on an object already stored in a HashSet, or used
                // as a HashMap key, leaves it filed under its old hash.
                return Objects.hash(getLevelId(), getId());
            }

            /**
             * Reads fields in exactly the order writeToParcel writes them: four ints, four
             * strings, then three ints. A Parcel carries no field names, so adding, removing or
             * reordering a field on one side without the other shifts every later value.
             */
            protected PrizesDTO(Parcel in) {
                lastModifyBy = in.readInt();
                pageSize = in.readInt();
                activityId = in.readInt();
                prizePrice = in.readInt();
                createTime = in.readString();
                prizeName = in.readString();
                prizeImage = in.readString();
                lastModifyTime = in.readString();
                levelId = in.readInt();
                pagingType = in.readInt();
                id = in.readInt();
            }

            /**
             * Required by Parcelable; LevelListDTO passes it to createTypedArrayList to rebuild
             * its prizes.
             */
            public static final Creator<PrizesDTO> CREATOR = new Creator<PrizesDTO>() {
                @Override
                public PrizesDTO createFromParcel(Parcel in) {
                    return new PrizesDTO(in);
                }

                @Override
                public PrizesDTO[] newArray(int size) {
                    return new PrizesDTO[size];
                }
            };

            public int getLastModifyBy() {
                return lastModifyBy;
            }

            public void setLastModifyBy(int lastModifyBy) {
                this.lastModifyBy = lastModifyBy;
            }

            public int getPageSize() {
                return pageSize;
            }

            public void setPageSize(int pageSize) {
                this.pageSize = pageSize;
            }

            public int getActivityId() {
                return activityId;
            }

            public void setActivityId(int activityId) {
                this.activityId = activityId;
            }

            public int getPrizePrice() {
                return prizePrice;
            }

            public void setPrizePrice(int prizePrice) {
                this.prizePrice = prizePrice;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getPrizeName() {
                return prizeName;
            }

            public void setPrizeName(String prizeName) {
                this.prizeName = prizeName;
            }

            public String getPrizeImage() {
                return prizeImage;
            }

            public void setPrizeImage(String prizeImage) {
                this.prizeImage = prizeImage;
            }

            public String getLastModifyTime() {
                return lastModifyTime;
            }

            public void setLastModifyTime(String lastModifyTime) {
                this.lastModifyTime = lastModifyTime;
            }

            public int getLevelId() {
                return levelId;
            }

            public void setLevelId(int levelId) {
                this.levelId = levelId;
            }

            public int getPagingType() {
                return pagingType;
            }

            public void setPagingType(int pagingType) {
                this.pagingType = pagingType;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            /**
             * Write order must mirror the Parcel constructor above field for field.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(lastModifyBy);
                dest.writeInt(pageSize);
                dest.writeInt(activityId);
                dest.writeInt(prizePrice);
                dest.writeString(createTime);
                dest.writeString(prizeName);
                dest.writeString(prizeImage);
                dest.writeString(lastModifyTime);
                dest.writeInt(levelId);
                dest.writeInt(pagingType);
                dest.writeInt(id);
            }

            /**
             * Zero because no file descriptors are written into the Parcel.
             */
            @Override
            public int describeContents() {
                return 0;
            }
        }

        private int lastModifyBy;
        private String levelRemark;
        private int count;
        private String levelImage;
        private int pageSize;
        private String levelName;
        private int activityId;
        private int createBy;
        private String createTime;
        private String lastModifyTime;
        /**
         * Parcelled as a typed list. It may be null, for example after the two-argument
         * constructor, and a null list comes back as null rather than as an empty list.
         */
        private List<PrizesDTO> prizes;
        private int pagingType;
        private int id;
        private int page;
        private int winningRate;

        /**
         * Builds a level that carries only a name and an image. Every other field keeps its
         * default of 0 or null, including id and prizes, so getLevelById finds such a level only
         * when asked for id 0.
         */
        public LevelListDTO(String levelName, String levelImage) {
            this.levelName = levelName;
            this.levelImage = levelImage;
        }

        /**
         * Reads in the same order as writeToParcel. The prizes list sits between lastModifyTime
         * and pagingType and is rebuilt with PrizesDTO.CREATOR, so every prize consumes its own
         * block of the Parcel before pagingType is read.
         */
        protected LevelListDTO(Parcel in) {
            lastModifyBy = in.readInt();
            levelRemark = in.readString();
            count = in.readInt();
            levelImage = in.readString();
            pageSize = in.readInt();
            levelName = in.readString();
            activityId = in.readInt();
            createBy = in.readInt();
            createTime = in.readString();
            lastModifyTime = in.readString();
            prizes = in.createTypedArrayList(PrizesDTO.CREATOR);
            pagingType = in.readInt();
            id = in.readInt();
            page = in.readInt();
            winningRate = in.readInt();
        }

        /**
         * Used by ActivityBean's Parcel constructor through createTypedArrayList.
         */
        public static final Creator<LevelListDTO> CREATOR = new Creator<LevelListDTO>() {
            @Override
            public LevelListDTO createFromParcel(Parcel in) {
                return new LevelListDTO(in);
            }

            @Override
            public LevelListDTO[] newArray(int size) {
                return new LevelListDTO[size];
            }
        };

        public int getLastModifyBy() {
            return lastModifyBy;
        }

        public void setLastModifyBy(int lastModifyBy) {
            this.lastModifyBy = lastModifyBy;
        }

        public String getLevelRemark() {
            return levelRemark;
        }

        public void setLevelRemark(String levelRemark) {
            this.levelRemark = levelRemark;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public String getLevelImage() {
            return levelImage;
        }

        public void setLevelImage(String levelImage) {
            this.levelImage = levelImage;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public String getLevelName() {
            return levelName;
        }

        public void setLevelName(String levelName) {
            this.levelName = levelName;
        }

        public int getActivityId() {
            return activityId;
        }

        public void setActivityId(int activityId) {
            this.activityId = activityId;
        }

        public int getCreateBy() {
            return createBy;
        }

        public void setCreateBy(int createBy) {
            this.createBy = createBy;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getLastModifyTime() {
            return lastModifyTime;
        }

        public void setLastModifyTime(String lastModifyTime) {
            this.lastModifyTime = lastModifyTime;
        }

        public List<PrizesDTO> getPrizes() {
            return prizes;
        }

        /**
         * Stores the caller's list itself, so later changes made through either reference are
         * shared.
         */
        public void setPrizes(List<PrizesDTO> prizes) {
            this.prizes = prizes;
        }

        public int getPagingType() {
            return pagingType;
        }

        public void setPagingType(int pagingType) {
            this.pagingType = pagingType;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getPage() {
            return page;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public int getWinningRate() {
            return winningRate;
        }

        public void setWinningRate(int winningRate) {
            this.winningRate = winningRate;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(lastModifyBy);
            dest.writeString(levelRemark);
            dest.writeInt(count);
            dest.writeString(levelImage);
            dest.writeInt(pageSize);
            dest.writeString(levelName);
            dest.writeInt(activityId);
            dest.writeInt(createBy);
            dest.writeString(createTime);
            dest.writeString(lastModifyTime);
            // writeTypedList calls writeToParcel on each prize in turn, so PrizesDTO's field order
            // becomes part of this level's layout.
            dest.writeTypedList(prizes);
            dest.writeInt(pagingType);
            dest.writeInt(id);
            dest.writeInt(page);
            dest.writeInt(winningRate);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * Sharing rule of the activity: a flat set of ints and two strings with no nested objects,
     * built only from a Parcel.
     */
    public static class ShareActivityRuleDTO implements Parcelable {

        private int lastModifyBy;
        private int pageSize;
        private int validHour;
        private int driverCount;
        private int activityId;
        private int carrierCount;
        private int shareCount;
        private int createBy;
        private int validCondition;
        private String createTime;
        private String lastModifyTime;
        private int ownerCount;
        private int pagingType;
        private int id;
        private int page;

        /**
         * Nine ints, two strings, then four ints, mirroring writeToParcel; the two sides must
         * change together.
         */
        protected ShareActivityRuleDTO(Parcel in) {
            lastModifyBy = in.readInt();
            pageSize = in.readInt();
            validHour = in.readInt();
            driverCount = in.readInt();
            activityId = in.readInt();
            carrierCount = in.readInt();
            shareCount = in.readInt();
            createBy = in.readInt();
            validCondition = in.readInt();
            createTime = in.readString();
            lastModifyTime = in.readString();
            ownerCount = in.readInt();
            pagingType = in.readInt();
            id = in.readInt();
            page = in.readInt();
        }

        /**
         * Lets ActivityBean rebuild this rule through readParcelable.
         */
        public static final Creator<ShareActivityRuleDTO> CREATOR = new Creator<ShareActivityRuleDTO>() {
            @Override
            public ShareActivityRuleDTO createFromParcel(Parcel in) {
                return new ShareActivityRuleDTO(in);
            }

            @Override
            public ShareActivityRuleDTO[] newArray(int size) {
                return new ShareActivityRuleDTO[size];
            }
        };

        public int getLastModifyBy() {
            return lastModifyBy;
        }

        public void setLastModifyBy(int lastModifyBy) {
            this.lastModifyBy = lastModifyBy;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public int getValidHour() {
            return validHour;
        }

        public void setValidHour(int validHour) {
            this.validHour = validHour;
        }

        public int getDriverCount() {
            return driverCount;
        }

        public void setDriverCount(int driverCount) {
            this.driverCount = driverCount;
        }

        public int getActivityId() {
            return activityId;
        }

        public void setActivityId(int activityId) {
            this.activityId = activityId;
        }

        public int getCarrierCount() {
            return carrierCount;
        }

        public void setCarrierCount(int carrierCount) {
            this.carrierCount = carrierCount;
        }

        public int getShareCount() {
            return shareCount;
        }

        public void setShareCount(int shareCount) {
            this.shareCount = shareCount;
        }

        public int getCreateBy() {
            return createBy;
        }

        public void setCreateBy(int createBy) {
            this.createBy = createBy;
        }

        public int getValidCondition() {
            return validCondition;
        }

        public void setValidCondition(int validCondition) {
            this.validCondition = validCondition;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getLastModifyTime() {
            return lastModifyTime;
        }

        public void setLastModifyTime(String lastModifyTime) {
            this.lastModifyTime = lastModifyTime;
        }

        public int getOwnerCount() {
            return ownerCount;
        }

        public void setOwnerCount(int ownerCount) {
            this.ownerCount = ownerCount;
        }

        public int getPagingType() {
            return pagingType;
        }

        public void setPagingType(int pagingType) {
            this.pagingType = pagingType;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getPage() {
            return page;
        }

        public void setPage(int page) {
            this.page = page;
        }

        /**
         * Same field order as the Parcel constructor.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(lastModifyBy);
            dest.writeInt(pageSize);
            dest.writeInt(validHour);
            dest.writeInt(driverCount);
            dest.writeInt(activityId);
            dest.writeInt(carrierCount);
            dest.writeInt(shareCount);
            dest.writeInt(createBy);
            dest.writeInt(validCondition);
            dest.writeString(createTime);
            dest.writeString(lastModifyTime);
            dest.writeInt(ownerCount);
            dest.writeInt(pagingType);
            dest.writeInt(id);
            dest.writeInt(page);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * Lottery rule of the activity: a flat set of ints and strings, built only from a Parcel.
     */
    public static class LotteryActivityRuleDTO implements Parcelable {

        private int isShowWinningList;
        private int pageSize;
        private int invitePerson;
        private int joinLimit;
        private int isRealLottery;
        private String lotteryTime;
        private int activityId;
        private String createTime;
        private String lastModifyTime;
        private int invitePersonCount;
        private int pagingType;
        private int id;
        private int page;

        /**
         * Ints and strings interleave here (five ints, a string, an int, two strings, four ints),
         * so one misplaced read would make readString consume int data. Keep this in step with
         * writeToParcel.
         */
        protected LotteryActivityRuleDTO(Parcel in) {
            isShowWinningList = in.readInt();
            pageSize = in.readInt();
            invitePerson = in.readInt();
            joinLimit = in.readInt();
            isRealLottery = in.readInt();
            lotteryTime = in.readString();
            activityId = in.readInt();
            createTime = in.readString();
            lastModifyTime = in.readString();
            invitePersonCount = in.readInt();
            pagingType = in.readInt();
            id = in.readInt();
            page = in.readInt();
        }

        public static final Creator<LotteryActivityRuleDTO> CREATOR = new Creator<LotteryActivityRuleDTO>() {
            @Override
            public LotteryActivityRuleDTO createFromParcel(Parcel in) {
                return new LotteryActivityRuleDTO(in);
            }

            @Override
            public LotteryActivityRuleDTO[] newArray(int size) {
                return new LotteryActivityRuleDTO[size];
            }
        };

        public int getIsShowWinningList() {
            return isShowWinningList;
        }

        public void setIsShowWinningList(int isShowWinningList) {
            this.isShowWinningList = isShowWinningList;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public int getInvitePerson() {
            return invitePerson;
        }

        public void setInvitePerson(int invitePerson) {
            this.invitePerson = invitePerson;
        }

        public int getJoinLimit() {
            return joinLimit;
        }

        public void setJoinLimit(int joinLimit) {
            this.joinLimit = joinLimit;
        }

        public int getIsRealLottery() {
            return isRealLottery;
        }

        public void setIsRealLottery(int isRealLottery) {
            this.isRealLottery = isRealLottery;
        }

        public String getLotteryTime() {
            return lotteryTime;
        }

        public void setLotteryTime(String lotteryTime) {
            this.lotteryTime = lotteryTime;
        }

        public int getActivityId() {
            return activityId;
        }

        public void setActivityId(int activityId) {
            this.activityId = activityId;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getLastModifyTime() {
            return lastModifyTime;
        }

        public void setLastModifyTime(String lastModifyTime) {
            this.lastModifyTime = lastModifyTime;
        }

        public int getInvitePersonCount() {
            return invitePersonCount;
        }

        public void setInvitePersonCount(int invitePersonCount) {
            this.invitePersonCount = invitePersonCount;
        }

        public int getPagingType() {
            return pagingType;
        }

        public void setPagingType(int pagingType) {
            this.pagingType = pagingType;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getPage() {
            return page;
        }

        public void setPage(int page) {
            this.page = page;
        }

        /**
         * Same field order as the Parcel constructor above.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(isShowWinningList);
            dest.writeInt(pageSize);
            dest.writeInt(invitePerson);
            dest.writeInt(joinLimit);
            dest.writeInt(isRealLottery);
            dest.writeString(lotteryTime);
            dest.writeInt(activityId);
            dest.writeString(createTime);
            dest.writeString(lastModifyTime);
            dest.writeInt(invitePersonCount);
            dest.writeInt(pagingType);
            dest.writeInt(id);
            dest.writeInt(page);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

    private int activityId;
    /**
     * Either rule may be null. writeParcelable records a null marker and readParcelable returns
     * null for it, so a bean without a lottery or share rule survives a round trip.
     */
    private LotteryActivityRuleDTO lotteryActivityRule;
    private ShareActivityRuleDTO shareActivityRule;
    /**
     * Source for every id lookup above. Those lookups and the typed-list Parcel calls both
     * tolerate a null value.
     */
    private List<LevelListDTO> levelList;
    private String activityName;
    private String startTime;
    private String endTime;
    private String activityImage;
    private String activityRuleDesc;

    /**
     * Field order must match writeToParcel below, one read per write.
     */
    protected ActivityBean(Parcel in) {
        activityId = in.readInt();
        // readParcelable needs a class loader that can find the DTO class named in the Parcel, and
        // the DTO's own loader provides it.
        lotteryActivityRule = in.readParcelable(LotteryActivityRuleDTO.class.getClassLoader());
        shareActivityRule = in.readParcelable(ShareActivityRuleDTO.class.getClassLoader());
        // Each level rebuilt here also reads its nested prizes list, so a level's bytes include
        // all of its prizes.
        levelList = in.createTypedArrayList(LevelListDTO.CREATOR);
        activityName = in.readString();
        startTime = in.readString();
        endTime = in.readString();
        activityImage = in.readString();
        activityRuleDesc = in.readString();
    }

    /**
     * Lets this bean be placed in an Intent or Bundle and read back; newArray supports Parcelable
     * arrays.
     */
    public static final Creator<ActivityBean> CREATOR = new Creator<ActivityBean>() {
        @Override
        public ActivityBean createFromParcel(Parcel in) {
            return new ActivityBean(in);
        }

        @Override
        public ActivityBean[] newArray(int size) {
            return new ActivityBean[size];
        }
    };

    public int getActivityId() {
        return activityId;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public LotteryActivityRuleDTO getLotteryActivityRule() {
        return lotteryActivityRule;
    }

    public void setLotteryActivityRule(LotteryActivityRuleDTO lotteryActivityRule) {
        this.lotteryActivityRule = lotteryActivityRule;
    }

    public ShareActivityRuleDTO getShareActivityRule() {
        return shareActivityRule;
    }

    public void setShareActivityRule(ShareActivityRuleDTO shareActivityRule) {
        this.shareActivityRule = shareActivityRule;
    }

    public List<LevelListDTO> getLevelList() {
        return levelList;
    }

    /**
     * Stores the reference, and the lookups read it live, so changing the list after this call
     * changes their answers.
     */
    public void setLevelList(List<LevelListDTO> levelList) {
        this.levelList = levelList;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getActivityImage() {
        return activityImage;
    }

    public void setActivityImage(String activityImage) {
        this.activityImage = activityImage;
    }

    public String getActivityRuleDesc() {
        return activityRuleDesc;
    }

    public void setActivityRuleDesc(String activityRuleDesc) {
        this.activityRuleDesc = activityRuleDesc;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(activityId);
        // writeParcelable stores the class name before the content, which is how readParcelable in
        // the constructor finds the matching CREATOR.
        dest.writeParcelable(lotteryActivityRule, flags);
        dest.writeParcelable(shareActivityRule, flags);
        // Writes the count followed by each level, and each level writes its prizes, so the tree
        // is flattened depth first.
        dest.writeTypedList(levelList);
        dest.writeString(activityName);
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeString(activityImage);
        dest.writeString(activityRuleDesc);
    }
}
