// Stand-in for Minecraft 1.20.1's ShaderInstance: plain, records what it is asked; reads a core-shader json and compiles and links it through GL.
package net.minecraft.client.renderer;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.shaders.AbstractUniform;
import com.mojang.blaze3d.shaders.Uniform;
import com.mojang.blaze3d.vertex.VertexFormat;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceProvider;
import org.lwjgl.opengl.GL20;

public class ShaderInstance implements AutoCloseable {
    private final String name;
    private final VertexFormat format;
    private final int programId;
    private final Map<String, Uniform> uniforms = new LinkedHashMap<>();
    private final List<String> samplers = new ArrayList<>();
    private final Set<String> missing = new LinkedHashSet<>();

    public ShaderInstance(ResourceProvider provider, ResourceLocation name, VertexFormat format) throws IOException {
        this.name = name.toString();
        this.format = format;
        String ns = name.getNamespace();
        String text = read(provider, new ResourceLocation(ns, "shaders/core/" + name.m_135815_() + ".json"));
        JsonObject json;
        ResourceLocation vertexId;
        ResourceLocation fragmentId;
        try {
            json = JsonParser.parseString(text).getAsJsonObject();
            vertexId = stage(ns, json, "vertex", ".vsh");
            fragmentId = stage(ns, json, "fragment", ".fsh");
        } catch (RuntimeException broken) {
            throw new IOException("Invalid shader json for " + name + ": " + broken.getMessage(), broken);
        }
        String vertex = read(provider, vertexId);
        String fragment = read(provider, fragmentId);
        // Sources go to GL exactly as read, so #moj_import lines are not expanded as Minecraft's
        // shader loader expands them.
        int vsh = compile(GL20.GL_VERTEX_SHADER, vertex, "vertex");
        int fsh;
        try {
            fsh = compile(GL20.GL_FRAGMENT_SHADER, fragment, "fragment");
        } catch (IOException failed) {
            GL20.glDeleteShader(vsh);
            throw failed;
        }
        int program = GL20.glCreateProgram();
        GL20.glAttachShader(program, vsh);
        GL20.glAttachShader(program, fsh);
        GL20.glLinkProgram(program);
        GL20.glDeleteShader(vsh);
        GL20.glDeleteShader(fsh);
        if (GL20.glGetProgrami(program, GL20.GL_LINK_STATUS) == 0) {
            String log = GL20.glGetProgramInfoLog(program);
            GL20.glDeleteProgram(program);
            throw new IOException("Couldn't link shader program " + name + ": " + log.trim());
        }
        this.programId = program;
        try {
            for (JsonElement s : array(json, "samplers")) samplers.add(s.getAsJsonObject().get("name").getAsString());
            for (JsonElement u : array(json, "uniforms")) {
                JsonObject o = u.getAsJsonObject();
                String uniform = o.get("name").getAsString();
                JsonArray values = o.getAsJsonArray("values");
                float[] defaults = new float[values.size()];
                for (int i = 0; i < defaults.length; i++) defaults[i] = values.get(i).getAsFloat();
                uniforms.put(uniform, new Uniform(uniform, o.get("type").getAsString(), o.get("count").getAsInt(),
                        defaults, GL20.glGetUniformLocation(program, uniform)));
            }
        } catch (RuntimeException broken) {
            close();
            throw new IOException("Invalid uniform or sampler in " + name + ": " + broken.getMessage(), broken);
        }
    }

    private static ResourceLocation stage(String ns, JsonObject json, String key, String extension) {
        if (!json.has(key)) throw new IllegalStateException("no \"" + key + "\"");
        ResourceLocation id = new ResourceLocation(json.get(key).getAsString());
        String namespace = json.get(key).getAsString().contains(":") ? id.getNamespace() : ns;
        return new ResourceLocation(namespace, "shaders/core/" + id.m_135815_() + extension);
    }

    private static JsonArray array(JsonObject json, String key) {
        return json.has(key) ? json.getAsJsonArray(key) : new JsonArray();
    }

    private static String read(ResourceProvider provider, ResourceLocation id) throws IOException {
        Resource resource = provider.m_213713_(id).orElseThrow(() -> new FileNotFoundException(id.toString()));
        try (InputStream in = resource.m_215507_()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private int compile(int type, String source, String stage) throws IOException {
        int shader = GL20.glCreateShader(type);
        GL20.glShaderSource(shader, source);
        GL20.glCompileShader(shader);
        if (GL20.glGetShaderi(shader, GL20.GL_COMPILE_STATUS) == 0) {
            String log = GL20.glGetShaderInfoLog(shader);
            GL20.glDeleteShader(shader);
            throw new IOException("Couldn't compile " + stage + " program of " + name + ": " + log.trim());
        }
        return shader;
    }

    public AbstractUniform m_173356_(String uniform) {
        Uniform found = uniforms.get(uniform);
        if (found != null) return found;
        // Each unknown name is recorded and gets a new AbstractUniform, where Minecraft hands back
        // one shared dummy and keeps no record.
        missing.add(uniform);
        return new AbstractUniform(uniform);
    }

    /** Uses the program and sends its uniforms and sampler units (SamplerN reads texture unit N). */
    public void apply() {
        GL20.glUseProgram(programId);
        uniforms.values().forEach(Uniform::upload);
        for (int i = 0; i < samplers.size(); i++) {
            String sampler = samplers.get(i);
            String digits = sampler.replaceAll("\\D", "");
            int location = GL20.glGetUniformLocation(programId, sampler);
            // Only the unit number is set and no texture is bound, where Minecraft binds each
            // sampler's texture and numbers units by list position; here digits in the name pick
            // the unit, so Sampler2 alone reads unit 2, and a name without digits at index 1 reads
            // unit 1.
            if (location >= 0) GL20.glUniform1i(location, digits.isEmpty() ? i : Integer.parseInt(digits));
        }
    }

    /** "namespace:path" of the program. */
    public String getName() { return name; }

    public int getProgramId() { return programId; }

    /** The json's uniform of that name, or null. */
    public Uniform getUniform(String uniform) { return uniforms.get(uniform); }

    public Map<String, Uniform> uniforms() { return Collections.unmodifiableMap(uniforms); }

    /** Names asked of m_173356_ that the json does not declare. */
    public Set<String> missingUniforms() { return Collections.unmodifiableSet(missing); }

    @Override
    public void close() { GL20.glDeleteProgram(programId); }
}
