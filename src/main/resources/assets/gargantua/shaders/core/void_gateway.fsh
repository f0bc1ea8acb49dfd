#version 150

// One face of a gateway, painted onto a canvas. texCoord0 runs from -0.5 to 0.5 along
// Across and Along; positions are relative to the centre of the gateway block.

uniform vec3 Eye;        // camera position relative to the block's centre
uniform vec3 FaceCentre; // middle of this face
uniform vec3 Across;     // face axis for texCoord0.x
uniform vec3 Along;      // face axis for texCoord0.y
uniform float VoidTime;  // seconds, with a per-gateway phase
uniform float Flash;     // cooldown flash

in vec2 texCoord0;

out vec4 fragColor;

void main() {
    vec3 p = FaceCentre + Across * texCoord0.x + Along * texCoord0.y;
    vec3 ray = normalize(p - Eye);
    // How near the line of sight passes to the void at the block's heart.
    float t = max(dot(-p, ray), 0.0);
    float miss = length(p + ray * t);

    float heart = smoothstep(0.04, 0.5, miss);
    float swirl = 0.5 + 0.5 * sin(atan(texCoord0.y, texCoord0.x) * 3.0 + miss * 20.0 - VoidTime * 2.0);

    vec3 colour = vec3(0.03, 0.12, 0.11) * heart * (0.6 + 0.4 * swirl);
    colour += vec3(0.55, 1.0, 0.86) * Flash * (1.0 - 0.5 * heart);
    fragColor = vec4(colour, 1.0);
}
