/*
 * Event carrying a guild id, set once in the constructor.
 */
package com.example.basebean.bean.event;

public class EventGuildChange
{
    public String guildId;
    public EventGuildChange(String guildId)
    {
        this.guildId = guildId;
    }

}
