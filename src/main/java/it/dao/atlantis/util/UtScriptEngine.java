/*
 * Wraps a JavaScript ScriptEngine, preferring Nashorn and falling back to the engine registered as
 * "JavaScript", and forwards the ScriptEngine and Invocable calls to it. On Nashorn the
 * constructor binds each entry of DaoScriptImports.getClasses() as a global variable through
 * Java.type and records the bound names in p_classiDefinite. eval(String) first rewrites the
 * script with cleanScript, then binds on demand the capitalised names that DaoScriptClassIndex can
 * resolve, and only then evaluates it. Bindings live in the wrapped engine, so names defined by
 * one eval or put stay visible to later calls.
 */
package it.dao.atlantis.util;

import it.dao.script.DaoScriptClassIndex;
import it.dao.script.DaoScriptImports;

import java.io.Reader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.script.Bindings;
import javax.script.Invocable;
import javax.script.ScriptContext;
import javax.script.ScriptEngine;
import javax.script.ScriptEngineFactory;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;

public class UtScriptEngine implements ScriptEngine, Invocable {

    /**
     * Records which engine lookup succeeded; only NASHORN enables the Java.type class bindings.
     */
    public static enum Engine {
        NASHORN,
        JAVASCRIPT
    }

    private ScriptEngine p_engine;
    private Engine p_engineVersion;
    private ArrayList<String> p_importedClass = new ArrayList<>();
    /**
     * Names already bound to a Java type, checked so a later eval does not bind the same name
     * again.
     */
    private final Set<String> p_classiDefinite = new HashSet<>();

    /**
     * Matches a capitalised identifier not preceded by a word character, '$' or '.', followed by
     * optional spaces and '.' or '('. In "Math.max(a)" it captures Math, but in
     * "java.util.List.of()" it does not capture List, because a dot precedes it.
     */
    private static final Pattern P_NOME_CLASSE = Pattern.compile("(?<![\\w$.])([A-Z][A-Za-z0-9_]*)\\s*[.(]");

    public UtScriptEngine() {
        p_engine = new ScriptEngineManager().getEngineByName("nashorn");
        p_engineVersion = Engine.NASHORN;

        if(p_engine == null) {
            // Under this engine p_engineVersion is JAVASCRIPT, so neither the constructor nor
            // definisciClassi makes any Java.type binding.
            p_engine = new ScriptEngineManager().getEngineByName("JavaScript");
            p_engineVersion = Engine.JAVASCRIPT;
        }

        if(p_engineVersion == Engine.NASHORN) {
            for(Map.Entry<String, String> e : DaoScriptImports.getClasses().entrySet()) {
                try {
                    // For key Foo and value a.b.Foo this evaluates var Foo =
                    // Java.type("a.b.Foo");. A failing entry is logged and skipped, the rest still
                    // bind, and the failed name stays unrecorded so definisciClassi may try it
                    // again later.
                    p_engine.eval("var " + e.getKey() + " = Java.type(\"" + e.getValue() + "\");");
                    p_classiDefinite.add(e.getKey());
                } catch(Exception ex) {
                    System.err.println("Script: classe non disponibile " + e.getValue());
                }
            }
        }
    }

    @Override
    public Object eval(String script, ScriptContext context) throws ScriptException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Object eval(Reader reader, ScriptContext context) throws ScriptException {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    @Override
    public Object eval(String script) throws ScriptException {
        // cleanScript runs first so that //@import lines are already Java.type declarations when
        // the names are scanned, and the bindings must exist before the script runs.
        String scr = cleanScript(script);
        definisciClassi(scr);
        return p_engine.eval(scr);
    }

    /**
     * Collects the distinct identifiers that look like class references
     * (capitalised, followed by '.' or '(') and binds any that resolve in
     * {@link DaoScriptClassIndex}. Names already bound are skipped; names the
     * index cannot resolve are left unbound.
     */
    private void definisciClassi(String script) {
        if(p_engineVersion != Engine.NASHORN || script == null) return;
        Matcher m = P_NOME_CLASSE.matcher(script);
        Set<String> visti = new HashSet<>();

        while(m.find()) {
            String nome = m.group(1);
            // visti makes each name be resolved at most once per call, however often it appears.
            if(!visti.add(nome)) continue;
            // A non-null engine value covers names set by put or by earlier scripts, which must
            // not be overwritten.
            if(p_classiDefinite.contains(nome) || p_engine.get(nome) != null) continue;
            // Never rebind a name the script itself declares: that would
            // shadow it with a raw Java.type.
            if(Pattern.compile("\\b(var|let|const|function)\\s+" + Pattern.quote(nome) + "\\b")
                    .matcher(script).find()) continue;
            String cls = DaoScriptClassIndex.resolve(nome);
            // A name the index cannot resolve is left unbound; the script then runs without it.
            if(cls == null) continue;
            try {
                p_engine.eval("var " + nome + " = Java.type(\"" + cls + "\");");
                p_classiDefinite.add(nome);
            } catch(Exception ex) {
                System.err.println("Script: classe non disponibile " + cls);
            }
        }
    }

    @Override
    public Object eval(Reader reader) throws ScriptException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Object eval(String script, Bindings bindings) throws ScriptException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Object eval(Reader reader, Bindings bindings) throws ScriptException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void put(String key,Object value) {
        p_engine.put(key, value);
    }
    @Override
    public Object get(String key) {
        return p_engine.get(key);
    }
    @Override
    public Bindings getBindings(int scope) {
        return p_engine.getBindings(scope);
    }
    @Override
    public void setBindings(Bindings bindings,int scope) {
        p_engine.setBindings(bindings, scope);
    }

    @Override
    public Bindings createBindings() {
        return p_engine.createBindings();
    }

    @Override
    public ScriptContext getContext() {
        return p_engine.getContext();
    }

    @Override
    public void setContext(ScriptContext context) {
        p_engine.setContext(context);
    }

    @Override
    public ScriptEngineFactory getFactory() {
        return p_engine.getFactory();
    }

    public String cleanScript(String script) {
        // Removes a statement that builds AtlMain from it.dao.atlantis.Main, so the script does
        // not construct that object itself.
        script = script.replaceAll("var\\s*AtlMain\\s*=\\s*new\\s*it\\.dao\\.atlantis\\.Main\\(\\)\\s*\\;","");
        // Example: "var Foo = new a.b.Foo(); //@import" becomes var Foo = Java.type("a.b.Foo");,
        // binding the class instead of an instance.
        script = script.replaceAll("var\\s(.*?)\\s*=\\s*new\\s(.*?)\\(\\)\\;\\s*//@import", "var $1 = Java.type(\"$2\");");
        // Example: "var x = Foo(1, 2); //@new" becomes "var x = new Foo(1, 2); ". The marker is
        // dropped, and because '.' does not cross newlines each rewrite stays within one line.
        script = script.replaceAll("var\\s(.*?)\\s*=\\s*(.*?)\\((.*?)//@new", "var $1 = new $2($3");
        return script;
    }

    @Override
    public Object invokeFunction(String name, Object... args) throws ScriptException, NoSuchMethodException {
        // When the wrapped engine is not Invocable, the invoke methods throw NoSuchMethodException
        // and the getInterface methods return null.
        if(!(p_engine instanceof Invocable)) {
            throw new NoSuchMethodException("Il motore di script non supporta Invocable");
        }
        return ((Invocable) p_engine).invokeFunction(name, args);
    }

    @Override
    public Object invokeMethod(Object thiz, String name, Object... args) throws ScriptException, NoSuchMethodException {
        if(!(p_engine instanceof Invocable)) {
            throw new NoSuchMethodException("Il motore di script non supporta Invocable");
        }
        return ((Invocable) p_engine).invokeMethod(thiz, name, args);
    }

    @Override
    public <T> T getInterface(Class<T> clasz) {
        if(!(p_engine instanceof Invocable)) {
            return null;
        }
        return ((Invocable) p_engine).getInterface(clasz);
    }

    @Override
    public <T> T getInterface(Object thiz, Class<T> clasz) {
        if(!(p_engine instanceof Invocable)) {
            return null;
        }
        return ((Invocable) p_engine).getInterface(thiz, clasz);
    }

    public Engine getEngineVersion() {
        return p_engineVersion;
    }
}
