package com.galmeto.emoji.bean;

/**
 * 表情配置中的一项：显示名（如 [微笑]）、raw 资源文件名与 mrf 标记
 */
public class FaceModel {
    private String name;
    private String file;
    private String mrf;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public void setMrf(String mrf) {
        this.mrf = mrf;
    }
}
