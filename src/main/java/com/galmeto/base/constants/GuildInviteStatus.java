/*
 * Integer codes for guild invitation states; annotation-type fields are implicitly public static
 * final, and 7 is unassigned.
 */
package com.galmeto.base.constants;

/**
 * <pre>
 * desc : 家族邀请状态
 * </pre>
 */

public @interface GuildInviteStatus {
    int WaitingAgree = 1;
    int Agreed = 2;
    int GuilderRefused = 3;
    int Invite = 4;
    int Overdue = 5;
    int UserRefused = 6;
    int UserRefusedToDayNotShow = 8;
}
