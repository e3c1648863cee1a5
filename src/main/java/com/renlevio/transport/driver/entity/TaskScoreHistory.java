/*
 * Carries one task's reward as three strings with plain accessors; addScore is text, not a number,
 * so totals need parsing first.
 */
package com.renlevio.transport.driver.entity;

/**
 * One points reward earned by a task.
 */
public class TaskScoreHistory {

    private String taskName;
    private String taskIcon;
    private String addScore;

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getTaskIcon() {
        return taskIcon;
    }

    public void setTaskIcon(String taskIcon) {
        this.taskIcon = taskIcon;
    }

    public String getAddScore() {
        return addScore;
    }

    public void setAddScore(String addScore) {
        this.addScore = addScore;
    }
}
