// Stand-in for the Oculus/Iris IrisApi v0: plain, records what it is asked.
package net.irisshaders.iris.api.v0;

public class IrisApi {
    private static final IrisApi INSTANCE = new IrisApi();

    private volatile boolean shaderPackInUse;

    private IrisApi() {}

    public static IrisApi getInstance() {
        return INSTANCE;
    }

    public boolean isShaderPackInUse() {
        return shaderPackInUse;
    }

    /** Plain: only the host or a test turns a shader pack on. */
    public void setShaderPackInUse(boolean inUse) {
        this.shaderPackInUse = inUse;
    }
}
