// Stand-in for the closed soooner EPlayer SDK (com.soooner.source.entity.EPlayerPlayModelType): live or playback.
package com.soooner.source.entity;

public enum EPlayerPlayModelType {
	EPlayerPlayModelTypeLive, EPlayerPlayModelTypePlayback
}
