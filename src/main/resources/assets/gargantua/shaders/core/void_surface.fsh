#version 150

// The well seen from above, painted onto a canvas. texCoord0 is the offset in blocks
// from the well's centre (x, z), running from -Reach to Reach.

uniform vec3 Eye;       // camera position relative to the well's centre
uniform float Reach;    // the well's radius in blocks
uniform float VoidTime; // seconds
uniform float Wake;     // 0 while the well opens, 1 once it is open
uniform float Flash;    // the opening flash, fading to 0

in vec2 texCoord0;

out vec4 fragColor;

void main() {
    float reach = max(Reach, 0.001);

    // Look down through the surface: the depths slide against it as the eye moves.
    vec3 ray = normalize(vec3(texCoord0.x, 0.0, texCoord0.y) - Eye);
    vec2 deep = texCoord0 + ray.xz / max(abs(ray.y), 0.25) * 0.3 * reach;

    float r = length(deep) / reach;
    // Darker toward the heart; the dark spreads outward as the well wakes.
    float heart = smoothstep(0.0, max(Wake, 0.05), r);
    // A faint swirl, winding inward over time.
    float swirl = 0.5 + 0.5 * sin(atan(deep.y, deep.x) * 3.0 + r * 12.0 - VoidTime * 1.5);

    vec3 colour = vec3(0.03, 0.12, 0.11) * heart * (0.6 + 0.4 * swirl);
    colour += vec3(0.55, 1.0, 0.86) * Flash * clamp(1.0 - r, 0.0, 1.0);
    fragColor = vec4(colour, 1.0);
}
