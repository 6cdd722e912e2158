/*
 * Four roles with levels 0 to 3; fromLevel returns the role whose level matches and maps any other
 * number, such as -1 or 4, to Normal.
 */
package com.example.basebean;

public enum UserType {
    Normal(0),
    GuildMember(1),
    GuildPresident(2),
    GuildManager(3);

    private int level;

    UserType(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }

    public static UserType fromLevel(int level) {
        switch (level) {
            case 1:
                return GuildMember;
            case 2:
                return GuildPresident;
            case 3:
                return GuildManager;
            default:
                return Normal;
        }
    }
}
