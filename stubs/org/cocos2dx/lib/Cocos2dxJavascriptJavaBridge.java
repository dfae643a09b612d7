/*
 * Stand-in for the Cocos2d-x JavaScript bridge: there is no JavaScript engine here. Each script is
 * printed and kept in order, so a run shows what the game's JavaScript would receive.
 */
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.List;

public class Cocos2dxJavascriptJavaBridge {

    private static final List<String> evaluated = new ArrayList<>();

    /**
     * Any thread works here, but the engine's evalString expects the GL thread.
     */
    public static int evalString(String script) {
        System.out.println("[JS] " + script);
        evaluated.add(script);
        return 0;
    }

    /** The scripts evaluated so far, oldest first; a test may clear the list. */
    public static List<String> getEvaluatedScripts() {
        return evaluated;
    }
}
