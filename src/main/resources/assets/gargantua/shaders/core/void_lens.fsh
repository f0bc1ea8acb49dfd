#version 150

// A camera-facing disc that redraws the scene copy bent toward its centre.
// texCoord0 runs from -1 to 1 across the disc.

uniform sampler2D Sampler0; // copy of the frame
uniform float Bend;         // pull toward the centre
uniform float Shock;        // 0..1 as the opening ripple runs outward, below 0 when none

in vec2 texCoord0;

out vec4 fragColor;

void main() {
    float r = length(texCoord0);
    if (r >= 1.0) {
        discard;
    }
    vec2 dir = r > 0.0001 ? texCoord0 / r : vec2(0.0);

    // Strongest mid-disc and zero at the rim, so the edge leaves no seam.
    float pull = Bend * 4.0 * r * (1.0 - r);
    float wave = Shock < 0.0 ? 0.0
            : (1.0 - Shock) * exp(-pow((r - Shock) * 8.0, 2.0)) * 0.15 * (1.0 - r);
    vec2 shift = dir * (wave - pull);

    // Disc units to screen pixels, then into the copy's texture space.
    float pixels = 1.0 / max(length(dFdx(texCoord0)), 0.00001);
    vec2 size = vec2(textureSize(Sampler0, 0));
    vec2 uv = (gl_FragCoord.xy + shift * pixels) / size;

    vec3 colour = texture(Sampler0, uv).rgb * (1.0 + wave);
    fragColor = vec4(colour, 1.0);
}
