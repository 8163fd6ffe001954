/*
 * Serializable result of a scratch card check. It holds the card's status code, the redeeming role
 * and agent, the redemption time and result text, the reward details, and whether a redemption
 * record exists. The fields are independent: nothing ties the status to whether agentId,
 * lotteryTime or the reward are filled in.
 */
package com.ixsarex.cootalk.card.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * 刮刮卡验证返回
 */
@SuppressWarnings("all")
public class CheckScrachCardResponse implements Serializable {
    /**
     * Defaults to 3, so a response whose role is never assigned reads as that role.
     */
    private int role = 3;//角色id 19:直属代理 3：掌帮主 4：其他(参照AgentHome里面的角色)
    /**
     * Starts at -1, which is none of the listed codes, so an unfilled response can be told apart
     * from a card that does not exist (0).
     */
    private int status = -1;// 0.刮刮卡不存在,1.正常的卡没有被兑换是可以兑换的,2.卡已经被兑换成功了, 3、卡已被锁，风险码处理中',4.卡已被纠错 5:已挂失
    private String agentId;//兑奖代理商id
    private Date lotteryTime;//兑奖时间
    private String scaneResult;//兑奖成功/失败
    private ScrachCardReward scrachCardReward;//这个唯一标识被更改的代理商信息
    /**
     * The accessors are named isRecord and setRecord, so JavaBeans-based tools see a property
     * called record, not isRecord.
     */
    private boolean isRecord;//兑奖记录是否存在，true存在，false不存在


    public String getScaneResult() {
        return scaneResult;
    }

    public void setScaneResult(String scaneResult) {
        this.scaneResult = scaneResult;
    }

    public boolean isRecord() {
        return isRecord;
    }

    public void setRecord(boolean record) {
        isRecord = record;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getAgentId() {
        return agentId;
    }

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    public Date getLotteryTime() {
        return lotteryTime;
    }

    /**
     * Stores the Date object it is given, so later changes to that object show up here too.
     */
    public void setLotteryTime(Date lotteryTime) {
        this.lotteryTime = lotteryTime;
    }

    public ScrachCardReward getScrachCardReward() {
        return scrachCardReward;
    }

    public void setScrachCardReward(ScrachCardReward scrachCardReward) {
        this.scrachCardReward = scrachCardReward;
    }

    @Override
    public String toString() {
        return "CheckScrachCardResponse{" +
                "role=" + role +
                ", status=" + status +
                ", agentId='" + agentId + '\'' +
                ", lotteryTime=" + lotteryTime +
                ", scaneResult='" + scaneResult + '\'' +
                ", scrachCardReward=" + scrachCardReward +
                ", isRecord=" + isRecord +
                '}';
    }
}
