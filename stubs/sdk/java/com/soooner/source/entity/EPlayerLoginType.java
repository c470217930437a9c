// Stand-in for the closed soooner EPlayer SDK (com.soooner.source.entity.EPlayerLoginType).
package com.soooner.source.entity;

public enum EPlayerLoginType {
	EPlayerLoginTypeAuthForward
}
