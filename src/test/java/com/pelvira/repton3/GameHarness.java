/*
 * Boots the real Repton3Game once per JVM on libGDX's headless backend and lets tests step it
 * frame by frame. Before creating the game, start installs a logger that records into log, a GL
 * proxy that hands out handles and reports shader success, fixed 480x800 graphics with a 1/60
 * second step, and a scriptable input. The backend's own loop does not update the game, so frames,
 * tap and hold are the only ways time passes. Tests share the static game, resolver, input and
 * log.
 */
package com.pelvira.repton3;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.ApplicationLogger;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.GL20;
import com.pelvira.repton3.desktop.DesktopActionResolver;

import java.io.File;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.nio.IntBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Runs the real game in a 480x800 portrait window of the headless backend, with a GL that draws
 * nothing, an input whose touches and keys the tests set, and a home folder of its own.
 */
public class GameHarness {

    public static Repton3Game game;
    public static DesktopActionResolver resolver;
    public static final TestInput input = new TestInput();
    public static final List<String> log = new ArrayList<String>();
    public static File home;
    public static int levelServerPort;

    /**
     * Touch and key state come only from these public fields, read through the polling methods.
     * The processor a screen sets is kept and handed back, but the harness sends it no events.
     */
    public static class TestInput extends MockInput {
        public int x, y;
        public boolean touched, justTouched;
        public final Set<Integer> keys = new HashSet<Integer>();
        InputProcessor processor;

        @Override public boolean isKeyPressed(int key) { return keys.contains(key); }
        @Override public boolean isTouched() { return touched; }
        @Override public boolean justTouched() { return justTouched; }
        @Override public int getX() { return x; }
        @Override public int getY() { return y; }
        @Override public void setInputProcessor(InputProcessor processor) { this.processor = processor; }
        @Override public InputProcessor getInputProcessor() { return processor; }
    }

    public static synchronized void start() throws Exception {
        // Later calls return at once, so every test class can call start in its BeforeClass and
        // share one game.
        if (game != null) {
            return;
        }
        home = Files.createTempDirectory("repton3-home").toFile();
        System.setProperty("user.home", home.getPath());
        // Port 0 lets the system pick a free port. The socket closes at once, so a test's HTTP
        // server can bind the same number later.
        try (ServerSocket socket = new ServerSocket(0)) {
            levelServerPort = socket.getLocalPort();
        }
        // This must run before anything loads Constants3, because LEVEL_SERVER reads the property
        // only once, at class initialization.
        System.setProperty("repton3.levelServer", "http://localhost:" + levelServerPort + "/");
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        // A negative update rate keeps the headless loop from rendering, and the listener is an
        // empty adapter, so the game runs only when tests call render.
        config.updatesPerSecond = -1;
        new HeadlessApplication(new ApplicationAdapter() {}, config);
        Gdx.app.setApplicationLogger(new ApplicationLogger() {
            public void log(String tag, String message) { log.add(tag + ": " + message); }
            public void log(String tag, String message, Throwable exception) { log.add(tag + ": " + message); }
            public void error(String tag, String message) { log.add(tag + ": " + message); }
            public void error(String tag, String message, Throwable exception) { log.add(tag + ": " + message); }
            public void debug(String tag, String message) { }
            public void debug(String tag, String message, Throwable exception) { }
        });
        // Every GL call lands here. Create and gen calls return handle 1, other int calls return
        // 0, boolean calls return false, string calls return an empty string and the rest return
        // null.
        Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class[]{GL20.class}, (proxy, method, args) -> {
            // Objects get a name and shaders compile and link; nothing is drawn.
            if (method.getName().matches("glGet(Shader|Program)iv")) {
                // For a shader or program query, the out buffer's first slot gets 1 when the
                // requested parameter is compile or link status, and 0 for anything else.
                int pname = (Integer) args[1];
                ((IntBuffer) args[2]).put(0, pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS ? 1 : 0);
            }
            Class<?> type = method.getReturnType();
            if (type == int.class) {
                return method.getName().matches("glCreate.*|glGen.*") ? 1 : 0;
            }
            return type == boolean.class ? false : type == String.class ? "" : null;
        });
        // A fixed size and a fixed 1/60 second delta make each render one equal step, however fast
        // the test runs.
        Gdx.graphics = new MockGraphics() {
            @Override public int getWidth() { return 480; }
            @Override public int getHeight() { return 800; }
            @Override public int getBackBufferWidth() { return 480; }
            @Override public int getBackBufferHeight() { return 800; }
            @Override public float getDeltaTime() { return 1 / 60f; }
        };
        Gdx.input = input;
        resolver = new DesktopActionResolver(false);
        game = new Repton3Game(resolver);
        game.create();
    }

    public static Screen screen() {
        return game.getScreen();
    }

    public static void frames(int count) {
        for (int i = 0; i < count; i++) {
            game.render();
        }
    }

    /**
     * A click at window pixel (x, y): one frame pressed, then released.
     */
    public static void tap(int x, int y) {
        // The first render sees a fresh touch and the second a release, so a screen that acts on
        // justTouched acts once.
        input.x = x;
        input.y = y;
        input.touched = true;
        input.justTouched = true;
        game.render();
        input.justTouched = false;
        input.touched = false;
        game.render();
    }

    /**
     * Reads a field that the screens keep to themselves, such as a menu state.
     */
    public static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the owner's own class, so a field declared in a
        // superclass throws NoSuchFieldException.
        java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    public static void setField(Object owner, String name, Object value) throws Exception {
        java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(owner, value);
    }

    /**
     * Holds a key down for the given number of frames.
     */
    public static void hold(int key, int frameCount) {
        // The extra frame after the key is removed lets the game see the release.
        input.keys.add(key);
        frames(frameCount);
        input.keys.remove(key);
        frames(1);
    }
}
