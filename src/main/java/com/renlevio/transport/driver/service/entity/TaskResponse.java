/*
 * Groups a task list response into three lists of TaskBean plus one CityActivity, and passes the
 * whole response between components as a Parcelable. Each TaskBean is also a MultiItemEntity, so a
 * multi-type list adapter can ask getItemType which of two layouts to use, based only on whether
 * the task has a description. TaskBean in turn nests an optional TaskParam, and parceling runs
 * top-down. The response writes its lists with writeTypedList, each task writes its fields and
 * then its TaskParam, and the constructors read everything back in the same order. Apart from the
 * layout choice and the completion check, the members only get and set fields.
 */
package com.renlevio.transport.driver.service.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.renlevio.transport.base.utils.StringUtil;

import java.util.List;

/**
 * 任务列表的列表实体
 */

public class TaskResponse implements Parcelable {
    /**
     * The three lists are parceled separately, so an empty list and a null list stay distinct
     * after a round trip.
     */
    private List<TaskBean> invitedTask;
    private List<TaskBean> dailyTask;
    private List<TaskBean> newHandTask;

    /**
     * Written with writeParcelable, which also records the class name, so a null value survives
     * and the matching read needs a class loader that can find CityActivity.
     */
    private CityActivity activityInfo;

    /**
     * Reads the three lists and then the activity in the order writeToParcel writes them. Changing
     * the order on one side only would shift every later value.
     */
    protected TaskResponse(Parcel in) {
        invitedTask = in.createTypedArrayList(TaskBean.CREATOR);
        dailyTask = in.createTypedArrayList(TaskBean.CREATOR);
        newHandTask = in.createTypedArrayList(TaskBean.CREATOR);
        activityInfo = in.readParcelable(CityActivity.class.getClassLoader());
    }

    public List<TaskBean> getInvitedTask() {
        return invitedTask;
    }

    public void setInvitedTask(List<TaskBean> invitedTask) {
        this.invitedTask = invitedTask;
    }

    public List<TaskBean> getDailyTask() {
        return dailyTask;
    }

    public void setDailyTask(List<TaskBean> dailyTask) {
        this.dailyTask = dailyTask;
    }

    public List<TaskBean> getNewHandTask() {
        return newHandTask;
    }

    public void setNewHandTask(List<TaskBean> newHandTask) {
        this.newHandTask = newHandTask;
    }

    public CityActivity getActivityInfo() {
        return activityInfo;
    }

    public void setActivityInfo(CityActivity activityInfo) {
        this.activityInfo = activityInfo;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(invitedTask);
        dest.writeTypedList(dailyTask);
        dest.writeTypedList(newHandTask);
        dest.writeParcelable(activityInfo, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TaskResponse> CREATOR = new Creator<TaskResponse>() {
        @Override
        public TaskResponse createFromParcel(Parcel in) {
            return new TaskResponse(in);
        }

        @Override
        public TaskResponse[] newArray(int size) {
            return new TaskResponse[size];
        }
    };

    /**
     * One task row: Parcelable so tasks can be passed along, and MultiItemEntity so the adapter
     * picks its layout through getItemType.
     */
    public static class TaskBean implements MultiItemEntity, Parcelable {
        private int id;
        private String name;
        private int activeId;
        private String taskIcon;
        private int type;
        private int awardType;
        private int taskType;
        private int totalTimes;//总次数
        private int dayTimes; //每天限制的次数
        private int conditions; //条件
        private String award;
        private String taskDescription; //描述
        private String createTime;
        private String updateTime;
        private String taskProcess;
        /**
         * Status code read by isCompleted; only the value 1 counts as completed.
         */
        private int taskProcessStatus;
        //任务动画特效显示位置
        private int integralPlusPosition;
        /**
         * Optional nested parameters, written last by writeToParcel and read last by the
         * constructor. A null value round-trips as null through writeParcelable and
         * readParcelable.
         */
        private TaskParam taskParams;

        /**
         * Each read mirrors one write in writeToParcel, with ints and strings interleaved. A
         * missing or reordered line on either side misaligns every field that follows.
         */
        protected TaskBean(Parcel in) {
            id = in.readInt();
            name = in.readString();
            activeId = in.readInt();
            taskIcon = in.readString();
            type = in.readInt();
            awardType = in.readInt();
            taskType = in.readInt();
            totalTimes = in.readInt();
            dayTimes = in.readInt();
            conditions = in.readInt();
            award = in.readString();
            taskDescription = in.readString();
            createTime = in.readString();
            updateTime = in.readString();
            taskProcess = in.readString();
            taskProcessStatus = in.readInt();
            integralPlusPosition = in.readInt();
            // The class loader lets readParcelable resolve the TaskParam class name that
            // writeParcelable stored.
            taskParams = in.readParcelable(TaskParam.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(name);
            dest.writeInt(activeId);
            dest.writeString(taskIcon);
            dest.writeInt(type);
            dest.writeInt(awardType);
            dest.writeInt(taskType);
            dest.writeInt(totalTimes);
            dest.writeInt(dayTimes);
            dest.writeInt(conditions);
            dest.writeString(award);
            dest.writeString(taskDescription);
            dest.writeString(createTime);
            dest.writeString(updateTime);
            dest.writeString(taskProcess);
            dest.writeInt(taskProcessStatus);
            dest.writeInt(integralPlusPosition);
            dest.writeParcelable(taskParams, flags);
        }

        public TaskParam getTaskParams() {
            return taskParams;
        }

        public void setTaskParams(TaskParam taskParams) {
            this.taskParams = taskParams;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * 表示一个简洁的样式，只封面上去掉说明文字的
         */
        public static int LAYOUT_TASK_SIMPLE = 0x02;
        /**
         * 表示任务完整样式
         */
        public static int LAYOUT_TASK = 0x01;


        /**
         * True only when taskProcessStatus is exactly 1; 0 and every other code count as not
         * completed.
         */
        public boolean isCompleted() {
            return taskProcessStatus == 1;
        }


        public int getIntegralPlusPosition() {
            return integralPlusPosition;
        }

        public void setIntegralPlusPosition(int integralPlusPosition) {
            this.integralPlusPosition = integralPlusPosition;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getActiveId() {
            return activeId;
        }

        public void setActiveId(int activeId) {
            this.activeId = activeId;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getTaskIcon() {
            return taskIcon;
        }

        public void setTaskIcon(String taskIcon) {
            this.taskIcon = taskIcon;
        }

        public int getAwardType() {
            return awardType;
        }

        public void setAwardType(int awardType) {
            this.awardType = awardType;
        }

        public int getTaskType() {
            return taskType;
        }

        public void setTaskType(int taskType) {
            this.taskType = taskType;
        }

        public int getTotalTimes() {
            return totalTimes;
        }

        public void setTotalTimes(int totalTimes) {
            this.totalTimes = totalTimes;
        }

        public int getDayTimes() {
            return dayTimes;
        }

        public void setDayTimes(int dayTimes) {
            this.dayTimes = dayTimes;
        }

        public int getConditions() {
            return conditions;
        }

        public void setConditions(int conditions) {
            this.conditions = conditions;
        }

        public String getAward() {
            return award;
        }

        public void setAward(String award) {
            this.award = award;
        }

        public String getTaskDescription() {
            return taskDescription;
        }

        public void setTaskDescription(String taskDescription) {
            this.taskDescription = taskDescription;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public String getTaskProcess() {
            return taskProcess;
        }

        public void setTaskProcess(String taskProcess) {
            this.taskProcess = taskProcess;
        }

        /**
         * Picks the row layout. When StringUtil.isEmpty reports the description empty, the task
         * uses LAYOUT_TASK_SIMPLE, which is 2. Otherwise it uses LAYOUT_TASK, which is 1, so a
         * task with a non-empty description gets 1.
         */
        @Override
        public int getItemType() {
            if (StringUtil.isEmpty(taskDescription)) {
                return LAYOUT_TASK_SIMPLE;
            }
            return LAYOUT_TASK;
        }

        /**
         * Extra parameters of a task, made of two strings parceled path first, then number. The
         * constructor and writeToParcel must keep that order.
         */
        public static class TaskParam implements Parcelable {
            /**
             * The fields are declared below this constructor, which Java allows because field
             * declarations need not precede their use in a constructor.
             */
            protected TaskParam(Parcel in) {
                oa_path = in.readString();
                oa_number = in.readString();
            }

            private String oa_path;
            private String oa_number;

            public String getOa_path() {
                return oa_path;
            }

            public void setOa_path(String oa_path) {
                this.oa_path = oa_path;
            }

            public String getOa_number() {
                return oa_number;
            }

            public void setOa_number(String oa_number) {
                this.oa_number = oa_number;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(oa_path);
                dest.writeString(oa_number);
            }

            public static final Creator<TaskParam> CREATOR = new Creator<TaskParam>() {
                @Override
                public TaskParam createFromParcel(Parcel in) {
                    return new TaskParam(in);
                }

                @Override
                public TaskParam[] newArray(int size) {
                    return new TaskParam[size];
                }
            };
        }

        /**
         * Used by TaskResponse's constructor through createTypedArrayList to rebuild each task in
         * the three lists.
         */
        public static final Creator<TaskBean> CREATOR = new Creator<TaskBean>() {
            @Override
            public TaskBean createFromParcel(Parcel in) {
                return new TaskBean(in);
            }

            @Override
            public TaskBean[] newArray(int size) {
                return new TaskBean[size];
            }
        };
    }
}
