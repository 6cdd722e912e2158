/*
 * Carries two InfoEntity records, sInfo and rInfo, and makes the whole nested graph Parcelable.
 * writeToParcel writes sInfo then rInfo with writeParcelable, and the Parcel constructor reads
 * them back in that order. Each InfoEntity writes its scalar fields, then its uidOfData list, then
 * is_protect. Each UidOfDataEntity writes two ints and two strings. A Parcel holds values by
 * position only, so the writer and reader at every level must stay in step.
 */
package com.example.basebean.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PkRankFinal implements Parcelable {


    /**
     * Leaves both records null, which writeToParcel accepts: writeParcelable writes a null marker,
     * and readParcelable then returns null.
     */
    public PkRankFinal() {

    }

    protected PkRankFinal(Parcel in) {
        // readParcelable reads back the class name that writeParcelable stored, so it needs a
        // loader that can find InfoEntity. The order, sInfo then rInfo, must match writeToParcel.
        sInfo = in.readParcelable(InfoEntity.class.getClassLoader());
        rInfo = in.readParcelable(InfoEntity.class.getClassLoader());
    }

    public static final Creator<PkRankFinal> CREATOR = new Creator<PkRankFinal>() {
        @Override
        public PkRankFinal createFromParcel(Parcel in) {
            return new PkRankFinal(in);
        }

        @Override
        public PkRankFinal[] newArray(int size) {
            return new PkRankFinal[size];
        }
    };

    public InfoEntity getsInfo() {
        return sInfo;
    }

    public void setsInfo(InfoEntity sInfo) {
        this.sInfo = sInfo;
    }

    public InfoEntity getrInfo() {
        return rInfo;
    }

    public void setrInfo(InfoEntity rInfo) {
        this.rInfo = rInfo;
    }

    private InfoEntity sInfo;
    private InfoEntity rInfo;


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flags value is handed on unchanged to each nested InfoEntity write.
        dest.writeParcelable(sInfo, flags);
        dest.writeParcelable(rInfo, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static class InfoEntity implements Parcelable {
        /**
         * Protected, so code outside this package and its subclasses gets InfoEntity instances
         * through CREATOR rather than building empty ones.
         */
        protected InfoEntity() {
        }

        public static final Creator<InfoEntity> CREATOR = new Creator<InfoEntity>() {
            @Override
            public InfoEntity createFromParcel(Parcel in) {
                return new InfoEntity(in);
            }

            @Override
            public InfoEntity[] newArray(int size) {
                return new InfoEntity[size];
            }
        };
        private int uid;
        private int score;
        private String scoreChange;
        private int level;
        private String nickname;
        private int is_win;
        private int winTimes;
        private String avatar;
        private int is_protect;
        private List<UidOfDataEntity> uidOfData;

        /**
         * Reads in the same order as writeToParcel below: seven values ending with avatar, then
         * the uid list, then is_protect. If only one side moved is_protect ahead of the list, the
         * list's length would be read as is_protect and every later value would shift.
         */
        protected InfoEntity(Parcel in) {
            uid = in.readInt();
            score = in.readInt();
            scoreChange = in.readString();
            level = in.readInt();
            nickname = in.readString();
            is_win = in.readInt();
            winTimes = in.readInt();
            avatar = in.readString();
            // createTypedArrayList uses UidOfDataEntity.CREATOR directly, matching writeTypedList,
            // which writes no class names. It reads a count first, so a list written as null comes
            // back as null rather than empty.
            uidOfData = in.createTypedArrayList(UidOfDataEntity.CREATOR);
            is_protect = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(uid);
            dest.writeInt(score);
            dest.writeString(scoreChange);
            dest.writeInt(level);
            dest.writeString(nickname);
            dest.writeInt(is_win);
            dest.writeInt(winTimes);
            dest.writeString(avatar);
            // writeTypedList writes the element count and then each element's own fields, so every
            // element must be a UidOfDataEntity for the reader to rebuild it.
            dest.writeTypedList(uidOfData);
            dest.writeInt(is_protect);

        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public void setScoreChange(String scoreChange) {
            this.scoreChange = scoreChange;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setIs_win(int is_win) {
            this.is_win = is_win;
        }

        public void setWinTimes(int winTimes) {
            this.winTimes = winTimes;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setUidOfData(List<UidOfDataEntity> uidOfData) {
            this.uidOfData = uidOfData;
        }

        public int getUid() {
            return uid;
        }

        public int getScore() {
            return score;
        }

        public String getScoreChange() {
            return scoreChange;
        }

        public int getLevel() {
            return level;
        }

        public String getNickname() {
            return nickname;
        }

        public int getIs_win() {
            return is_win;
        }

        public int getWinTimes() {
            return winTimes;
        }

        public String getAvatar() {
            return avatar;
        }

        public List<UidOfDataEntity> getUidOfData() {
            return uidOfData;
        }

        public int getIs_protect() {
            return is_protect;
        }

        public void setIs_protect(int is_protect) {
            this.is_protect = is_protect;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Its only constructor takes a Parcel, so instances come from CREATOR or from code holding
         * a Parcel positioned at this data.
         */
        public static class UidOfDataEntity implements Parcelable {
            protected UidOfDataEntity(Parcel in) {
                uid = in.readInt();
                shell = in.readInt();
                nickname = in.readString();
                avatar = in.readString();
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Two ints then two strings, the same sequence the Parcel constructor above reads.
                dest.writeInt(uid);
                dest.writeInt(shell);
                dest.writeString(nickname);
                dest.writeString(avatar);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            public static final Creator<UidOfDataEntity> CREATOR = new Creator<UidOfDataEntity>() {
                @Override
                public UidOfDataEntity createFromParcel(Parcel in) {
                    return new UidOfDataEntity(in);
                }

                @Override
                public UidOfDataEntity[] newArray(int size) {
                    return new UidOfDataEntity[size];
                }
            };

            public void setUid(int uid) {
                this.uid = uid;
            }

            public void setShell(int shell) {
                this.shell = shell;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public int getUid() {
                return uid;
            }

            public int getShell() {
                return shell;
            }

            public String getNickname() {
                return nickname;
            }

            public String getAvatar() {
                return avatar;
            }

            private int uid;
            private int shell;
            private String nickname;
            private String avatar;

        }
    }
}
