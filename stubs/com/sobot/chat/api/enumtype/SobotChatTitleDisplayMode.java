// Stand-in for the Sobot customer-service SDK (not served): what the chat page shows as its title.
package com.sobot.chat.api.enumtype;

public enum SobotChatTitleDisplayMode {
    Default, ShowFixedText, ShowCompanyName
}
