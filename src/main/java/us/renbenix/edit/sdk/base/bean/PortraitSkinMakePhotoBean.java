package us.renbenix.edit.sdk.base.bean;

/**
 * A make in two passes: the first effect at its own size, whose result feeds the second.
 */
public class PortraitSkinMakePhotoBean extends MakePhotoBean {
    private String firstGpuCmd;
    private int firstMakeWidth;
    private int firstMakeHeight;

    public String getFirstGpuCmd() {
        return firstGpuCmd;
    }

    public void setFirstGpuCmd(String firstGpuCmd) {
        this.firstGpuCmd = firstGpuCmd;
    }

    public int getFirstMakeWidth() {
        return firstMakeWidth;
    }

    public int getFirstMakeHeight() {
        return firstMakeHeight;
    }

    public void setFirstMakeSize(int width, int height) {
        firstMakeWidth = width;
        firstMakeHeight = height;
    }
}
