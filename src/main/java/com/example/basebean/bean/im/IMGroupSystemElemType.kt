/*
 * Lists group system notice kinds, each holding a Long code in type; INVALID (0) is the starting
 * subtype of IMGroupSystemElem.
 */
package com.example.basebean.bean.im

enum class IMGroupSystemElemType(var type: Long) {

    INVALID(0x0),
    TIM_GROUP_SYSTEM_ADD_GROUP_REQUEST_TYPE(0x1),
    TIM_GROUP_SYSTEM_ADD_GROUP_ACCEPT_TYPE(0x2),
    TIM_GROUP_SYSTEM_ADD_GROUP_REFUSE_TYPE(0x3),
    TIM_GROUP_SYSTEM_KICK_OFF_FROM_GROUP_TYPE(0x4),
    TIM_GROUP_SYSTEM_DELETE_GROUP_TYPE(0x5),
    TIM_GROUP_SYSTEM_CREATE_GROUP_TYPE(0x6),
    TIM_GROUP_SYSTEM_INVITED_TO_GROUP_TYPE(0x7),
    TIM_GROUP_SYSTEM_QUIT_GROUP_TYPE(0x8),
    TIM_GROUP_SYSTEM_GRANT_ADMIN_TYPE(0x9),
    TIM_GROUP_SYSTEM_CANCEL_ADMIN_TYPE(0xa),
    TIM_GROUP_SYSTEM_REVOKE_GROUP_TYPE(0xb),
    TIM_GROUP_SYSTEM_INVITE_TO_GROUP_REQUEST_TYPE(0xc),
    TIM_GROUP_SYSTEM_INVITATION_ACCEPTED_TYPE(0xd),
    TIM_GROUP_SYSTEM_INVITATION_REFUSED_TYPE(0xe),
    /**
     * Codes run 0x0 to 0xe (0 to 14) and then jump to 0xff (255), so they are not contiguous.
     */
    TIM_GROUP_SYSTEM_CUSTOM_INFO(0xff)
}
