#!/usr/bin/env python3
"""Escribe los ficheros anuales que lee ejemplo/edificio.xml: el clima Climed de Sevilla y las
zonas LIDER (.rcc) Z1, Z2 y Z3, 8760 filas horarias hechas con curvas diaria y anual sencillas.
Se ejecuta desde la raíz del proyecto: python3 ejemplo/generar.py"""
import datetime
import math
import os

DATOS, SALIDA = "ejemplo/datos", "ejemplo/salida"
G0 = 200.0  # W/K: factor de peso g0 de las zonas


def exterior(i):
    dia, hora = i // 24, i % 24
    return 17 - 8 * math.cos(2 * math.pi * (dia - 15) / 365) - 5 * math.cos(2 * math.pi * (hora - 3) / 24)


def horas():
    inicio = datetime.datetime(2001, 1, 1)
    return [(i, inicio + datetime.timedelta(hours=i)) for i in range(8760)]


os.makedirs(DATOS, exist_ok=True)
os.makedirs(SALIDA, exist_ok=True)

with open(os.path.join(DATOS, "sevilla.met"), "w") as f:
    f.write("Sevilla (clima de ejemplo)\n37.42 -5.90 31.0\nmes dia hora TS TC RDIR RDIF W HR VV DV\n")
    for i, t in horas():
        ts, sol = exterior(i), max(0.0, 600 * math.sin(math.pi * (t.hour - 6) / 12))
        f.write(f"{t.month} {t.day} {t.hour} {ts:.1f} {ts - 10:.1f} {sol:.1f} {sol / 3:.1f} 7.0 55.0 3.0 180.0\n")

# Ganancias de cada zona (W): la temperatura libre es la exterior más ganancias / g0
for zona, ganancias in (("Z1", 500.0), ("Z2", 1500.0), ("Z3", 3000.0)):
    with open(os.path.join(DATOS, zona + ".rcc"), "w") as f:
        f.write("Area_m2 = 100.0\nVolumen_m3 = 270.0\nFactores_peso_p = 1.0, 0.0\n")
        f.write("Factores_peso_g = " + ", ".join([str(G0)] + ["0.0"] * 23) + f"\nUAext_W_K = {G0}\n")
        f.write("mes dia hora daCal daRef c5 c6 c7 c8 QS QL Treal Tmax Tmin Vinf\n")
        for i, t in horas():
            libre = exterior(i) + ganancias / G0
            uso = 8 <= t.hour < 22
            cal, ref = int(uso and libre < 20), int(uso and libre > 25)
            treal = 20.0 if cal else 25.0 if ref else libre
            f.write(f"{t.month} {t.day} {t.hour + 1} {cal} {ref} 0.0 0.0 0.0 0.0 {G0 * (libre - treal):.1f} 50.0 "
                    f"{treal:.2f} 25.0 20.0 0.03\n")
